package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * Sends an SMS code to phone; type names its use, e.g. "reset_pwd".
 */
public class SendPhoneCodeRequest extends BaseRequest {

	@Expose
	private String phone;
	@Expose
	private String type;

	public SendPhoneCodeRequest(Context mContext) {
		super(mContext);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}
}
