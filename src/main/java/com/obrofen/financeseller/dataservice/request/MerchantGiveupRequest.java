/*
 * Gives up one merchant, sending just the id set through setId to api/merchant/giveup.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 放弃商户入参
 * 
 *
 */
public class MerchantGiveupRequest extends BaseRequest{

	/**
	 * Stays null until setId runs.
	 */
	@Expose
	private String id;
	
	public MerchantGiveupRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/giveup";
	}

	public void setId(String id) {
		this.id = id;
	}

	
}
