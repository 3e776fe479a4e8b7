/*
 * Requests one contact's details from api/merchant/contactdetail.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 联系人详情
 *
 */
public class MerchantContactDetailRequest extends BaseRequest {

	/*
	 	{
	 		"id":1
	 	}
	 */
	
	@Expose
	@SerializedName("id")
	private String contacter_id;
	
	public MerchantContactDetailRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/contactdetail";
	}

	/**
	 * The value set here goes out under the JSON key "id" because of the SerializedName on the
	 * field, e.g. setContacter_id("5") yields {"id":"5"}.
	 */
	public void setContacter_id(String contacter_id) {
		this.contacter_id = contacter_id;
	}

}
