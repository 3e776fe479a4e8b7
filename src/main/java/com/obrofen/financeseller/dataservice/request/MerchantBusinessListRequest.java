/*
 * Fetches one page of the business list; page_index is the only field sent and stays null until
 * setPage_index is called.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantBusinessListRequest extends BaseRequest {

	public MerchantBusinessListRequest(Context mContext) {
		super(mContext);
	}

	@Expose
	private String page_index;

	@Override
	public String getCmd() {
		return "api/business/business_list";
	}

	public void setPage_index(String page_index) {
		this.page_index = page_index;
	}

}
