/*
 * Asks for the beacons of a merchant, keyed by merchant_id and old_contract_id; only a Context
 * constructor is offered.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantBeaconsListRequest extends BaseRequest{

	/*
	 * {
	 * "merchant_id":1，
	 * “old_contract_id”：1
	 * }
	 */
	@Expose
	private String merchant_id;
	/**
	 * Both ids are strings, so the server receives "1" rather than the bare number shown in the
	 * sample above.
	 */
	@Expose
	private String old_contract_id;
	
	public MerchantBeaconsListRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/contract/merchantbeaconslist";
	}

	public void setOld_contract_id(String old_contract_id) {
		this.old_contract_id = old_contract_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

}
