/*
 * Sends a contact's name, title and mobile to the contacter_add command, together with an id that
 * is held in merchant_id.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 联系人编辑
 * 
 *
 */
public class MerchantContactAddRequest extends BaseRequest {

	@Expose
	private String merchant_id;
	@Expose
	private String name;
	@Expose
	private String title;
	@Expose
	private String mobile;
	
	public MerchantContactAddRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/contacter/contacter_add";
	}

	// the given id is sent as merchant_id
	public void setContacter_id(String contacter_id) {
		this.merchant_id = contacter_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Prints the merchant_id value under the label contacter_id, matching the setter that fills
	 * it; this text is for logging and is not part of the JSON body.
	 */
	@Override
	public String toString() {
		return "MerchantContactAddRequest [contacter_id=" + merchant_id + ", name=" + name + ", title=" + title
				+ ", mobile=" + mobile + "]";
	}
	
	
}
