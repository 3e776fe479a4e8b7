/*
 * Gson maps the reply's data object onto one Merchant, returned unchanged.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.google.gson.annotations.SerializedName;

public class MerchantDetailResponse extends BaseResponse {
	@SerializedName("data")
	private Merchant merchant;

	public MerchantDetailResponse() {
	}

	public Merchant getMerchant() {
		return merchant;
	}

	@Override
	public String toString() {
		// The text covers only the merchant and leaves out the inherited code and message.
		return "MerchantDetailResponse [merchant=" + merchant + "]";
	}
}
