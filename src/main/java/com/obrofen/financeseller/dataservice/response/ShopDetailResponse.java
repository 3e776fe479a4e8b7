/*
 * Response for one shop's details, exposing the parsed Shop as data.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Shop;

public class ShopDetailResponse extends BaseResponse {
	private Shop data;

	public Shop getData() {
		return data;
	}
}
