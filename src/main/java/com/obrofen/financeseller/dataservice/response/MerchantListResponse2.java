/*
 * Reads merchants from a top-level "merchants" array, with a page block of the entity-package Page
 * type and a total-count string. Emptiness is derived from the list, falling back to the base
 * class.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Page;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MerchantListResponse2 extends BaseResponse {

	@SerializedName("merchants")
	private List<Merchant> merchants;
	private Page page;
	private String totalcount;

	public MerchantListResponse2() {
	}

	public String getTotalcount() {
		return totalcount;
	}

	public Page getPage() {
		return page;
	}

	public List<Merchant> getMerchants() {
		return merchants;
	}

	@Override
	public boolean isNoData() {
		// A null or empty list gives true before the base check runs.
		if (merchants == null || merchants.size() == 0) {
			return true;
		}
		return super.isNoData();
	}

	@Override
	public String toString() {
		// The text includes the inherited code, message and cursor but omits page.
		return "MerchantListResponse [totalcount=" + totalcount + ", merchants=" + merchants + ", getCode()=" + getCode()+ ", getMsg()=" + getMsg() +", getNextpage()="  +getNextpage()+"]";
	}
}
