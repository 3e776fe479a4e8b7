package com.obrofen.financeseller.dataservice.entity;

import com.obrofen.financeseller.dataservice.response.MerchantListResponse;

/**
 * Paging block of a merchant list: the same JSON as MerchantListResponse.Page, read with
 * isHas_more().
 */
public class Page extends MerchantListResponse.Page {

	public boolean isHas_more() {
		return getHas_more();
	}
}
