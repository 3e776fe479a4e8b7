/*
 * Parses a merchant list from the reply's data array, together with a page block and a total-count
 * string, and derives emptiness from the list. Setters let callers replace the page and the list
 * after parsing. ContractMerchantListResponse inherits all of this unchanged.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MerchantListResponse extends BaseResponse {

	@SerializedName("data")
	private List<MerchantData> merchants;
	private Page page;
	/**
	 * The count is kept as the raw string from the reply and is separate from Page's int
	 * total_count.
	 */
	private String totalcount;

	public MerchantListResponse() {
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void setMerchants(List<MerchantData> merchants) {
		this.merchants = merchants;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public List<MerchantData> getMerchants() {
		return merchants;
	}

	@Override
	public boolean isNoData() {
		// A null or empty list reports no data at once; only a non-empty list reaches the base
		// check.
		if (merchants == null || merchants.size() == 0) {
			return true;
		}
		return super.isNoData();
	}

	@Override
	public String toString() {
		// The debug text adds the inherited code, message and cursor but leaves out page.
		return "MerchantListResponse [totalcount=" + totalcount + ", merchants=" + merchants + ", getCode()=" + getCode()+ ", getMsg()=" + getMsg() +", getNextpage()="  +getNextpage()+"]";
	}

	/**
	 * Paging block read from the reply's page object. Any field absent from the JSON keeps its
	 * Java default, false or 0, so for example a missing has_more reads as false.
	 */
	public static class Page {
		private boolean has_more;
		private int page_index;
		private int page_size;
		private int total_count;
		private int total_page;

		public boolean getHas_more() {
			return has_more;
		}

		public void setHas_more(boolean has_more) {
			this.has_more = has_more;
		}

		public int getPage_index() {
			return page_index;
		}

		public void setPage_index(int page_index) {
			this.page_index = page_index;
		}

		public int getPage_size() {
			return page_size;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		public int getTotal_count() {
			return total_count;
		}

		public void setTotal_count(int total_count) {
			this.total_count = total_count;
		}

		public int getTotal_page() {
			return total_page;
		}

		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}

		@Override
		public String toString() {
			return "Page [has_more=" + has_more + ", page_index=" + page_index + ", page_size=" + page_size
					+ ", total_count=" + total_count + ", total_page=" + total_page + "]";
		}
	}
}
