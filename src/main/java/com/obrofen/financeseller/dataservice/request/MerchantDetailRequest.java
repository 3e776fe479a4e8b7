/*
 * Fetches one merchant's details; setId fills the only field, which is sent under the key
 * merchant_id as in the sample above.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantDetailRequest extends BaseRequest{

	/*{
	 	"merchant_id":1
	 }*/

	@Expose
	private String merchant_id;
	
	public MerchantDetailRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/details";
	}

	public void setId(String merchant_id){
		this.merchant_id=merchant_id;
	}

}
