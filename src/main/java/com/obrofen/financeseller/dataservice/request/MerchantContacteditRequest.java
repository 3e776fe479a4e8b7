package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * Edits an existing contact: the create fields plus contacter_id.
 */
public class MerchantContacteditRequest extends MerchantCreateContactRequest {

	@Expose
	private String contacter_id;

	public MerchantContacteditRequest(Context mContext) {
		super(mContext);
	}

	public void setContacter_id(String contacter_id) {
		this.contacter_id = contacter_id;
	}
}
