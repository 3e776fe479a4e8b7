/*
 * Response holding a list of seller documents, each a SaleInfo with text fields, an image
 * reference, and category and department names.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.List;

public class SellerDocListResponse extends BaseResponse {
	/**
	 * Sits at the top level rather than inside a data wrapper, so BaseResponse paging and
	 * emptiness checks are not overridden here.
	 */
	private List<SaleInfo> salesinfo_list;

	public List<SaleInfo> getSalesinfo_list() {
		return salesinfo_list;
	}

	@Override
	public String toString() {
		return "SellerDocListResponse [salesinfo_list=" + salesinfo_list + "]";
	}

	/**
	 * Static nested, so DocListAdapter can import and use it without an enclosing response
	 * instance.
	 */
	public static class SaleInfo {
		private String id;
		private String title;
		private String content;
		private String pic;
		private String category_name;
		private String department_name;
		private String update_time;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getPic() {
			return pic;
		}

		public String getCategory_name() {
			return category_name;
		}

		public String getDepartment_name() {
			return department_name;
		}

		public String getUpdate_time() {
			return update_time;
		}

		@Override
		public String toString() {
			return "SaleInfo [id=" + id + ", title=" + title + ", content="
					+ content + ", pic=" + pic + ", category_name="
					+ category_name + ", department_name=" + department_name
					+ ", update_time=" + update_time + "]";
		}
	}
}
