/*
 * Response for creating a vendor, returning the new merchant id, which toString also prints.
 */
package com.obrofen.financeseller.dataservice.response;

public class VendorCreateResponse extends BaseResponse {
	private String merchant_id;

	public String getMerchant_id() {
		return merchant_id;
	}

	@Override
	public String toString() {
		return "VendorCreateResponse [merchant_id=" + merchant_id + "]";
	}

}
