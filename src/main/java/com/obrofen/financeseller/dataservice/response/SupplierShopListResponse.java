/*
 * Paged supplier shop list read through a private nested data object; page token and count default
 * to empty strings, and the list to null, when that object is absent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Shop;

import java.util.List;

public class SupplierShopListResponse extends BaseResponse {
	private SupplierShopListData data;

	@Override
	public String getNextpage() {
		return data != null ? data.getNextpage() : "";
	}

	public String getTotalcount() {
		// There is no "0" default here: a present data object passes its count through, null
		// included.
		return data != null ? data.getTotalcount() : "";
	}

	public List<Shop> getShop_list() {
		return data != null ? data.getShop_list() : null;
	}

	private class SupplierShopListData {
		private String nextpage;
		private String totalcount;
		private List<Shop> shop_list;

		public String getNextpage() {
			return nextpage;
		}

		public String getTotalcount() {
			return totalcount;
		}

		public List<Shop> getShop_list() {
			return shop_list;
		}
	}
}
