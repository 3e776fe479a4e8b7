package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * Moves a merchant between pools: type "to_private" takes it from the public pool, "to_public"
 * gives it back.
 */
public class MerchantIntoRequest extends BaseRequest {

	@Expose
	private String id;
	@Expose
	private String type;

	public MerchantIntoRequest(Context mContext) {
		super(mContext);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
