/*
 * Fetches one page of the merchant register list; page_index is its sole field and stays null
 * until setPage_index is called.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantRegisterListRequest extends BaseRequest{

	public MerchantRegisterListRequest(Context mContext) {
		super(mContext);
	}

	@Expose
	private String page_index;

	@Override
	public String getCmd() {
		return "/api/merchant/merchant_register_list";
	}

	public void setPage_index(String page_index) {
		this.page_index = page_index;
	}
}
