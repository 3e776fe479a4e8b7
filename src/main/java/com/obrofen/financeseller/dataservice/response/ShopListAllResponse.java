/*
 * Paged list of all shops, read through a private nested result object; getters return an empty
 * page token or a null list when that object is absent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Shop;

import java.util.List;

public class ShopListAllResponse extends BaseResponse {
	private AllShopResult data;

	@Override
	public String getNextpage() {
		return data == null ? "" : data.getNextpage();
	}

	public List<Shop> getShop_list() {
		return data == null ? null : data.getShop_list();
	}

	private class AllShopResult {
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
