/*
 * Logs in for merchant grant access, sending the merchant account, the password and a check code
 * as three string fields.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantGrantLoginRequest extends BaseRequest{

	/**
	 * Each value is serialized exactly as set, with no processing in this class.
	 */
	@Expose
	private String merchant_account;
	@Expose
	private String pwd;
	@Expose
	private String check_code;
	
	public MerchantGrantLoginRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchantgrant/login";
	}

	public void setMerchant_account(String merchant_account) {
		this.merchant_account = merchant_account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}

	
}
