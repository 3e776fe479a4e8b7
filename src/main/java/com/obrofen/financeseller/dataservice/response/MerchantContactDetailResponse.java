/*
 * Gson maps the reply's data object onto one Contact, which the getter returns without checks.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Contact;
import com.google.gson.annotations.SerializedName;

public class MerchantContactDetailResponse extends BaseResponse {
	@SerializedName("data")
	private Contact contact;

	public Contact getContact() {
		return contact;
	}
}
