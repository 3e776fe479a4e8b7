/*
 * Reads contacter_id from the top level of the reply, not from a data object.
 */
package com.obrofen.financeseller.dataservice.response;

/**
 * 新建联系人
 */
public class MerchantCreateContactResponse extends BaseResponse {
	private String contacter_id;

	public String getContacter_id() {
		return contacter_id;
	}

	
}
