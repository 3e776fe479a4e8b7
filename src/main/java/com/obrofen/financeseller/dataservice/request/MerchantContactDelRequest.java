/*
 * Deletes one contact, identified by contacter_id, through the contacter_delete command; toString
 * echoes that id for logging.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 联系人删除
 * 
 */
public class MerchantContactDelRequest extends BaseRequest {

	/*
	 	{
	 		"contacter_id":1
	 	}
	 */
	
	@Expose
	private String contacter_id;
	
	public MerchantContactDelRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/contacter/contacter_delete";
	}

	/**
	 * The key sent is contacter_id as in the sample above, but as a string rather than the bare
	 * number shown.
	 */
	public void setContacter_id(String contacter_id) {
		this.contacter_id = contacter_id;
	}

	@Override
	public String toString() {
		return "MerchantContactDelRequest [contacter_id=" + contacter_id + "]";
	}
	
	
}
