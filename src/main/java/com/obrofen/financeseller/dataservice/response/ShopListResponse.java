/*
 * Paged shop list response that counts as empty when its shop list is missing or empty; otherwise
 * it defers to BaseResponse.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Shop;

import java.util.List;

public class ShopListResponse extends BaseResponse {
	private ShopListData data;

	/**
	 * 我的门店下一页
	 */
	@Override
	public String getNextpage() {
		// Returns null rather than an empty string when data is absent.
		return data == null ? null : data.getNextpage();
	}

	public List<Shop> getShop_list() {
		return data == null ? null : data.getShop_list();
	}

	@Override
	public boolean isNoData() {
		return getShop_list()==null||getShop_list().size()==0?true:super.isNoData();
	}

	public class ShopListData {
		private String nextpage;
		private List<Shop> shop_list;

		public String getNextpage() {
			return nextpage;
		}

		public List<Shop> getShop_list() {
			return shop_list;
		}
	}
}
