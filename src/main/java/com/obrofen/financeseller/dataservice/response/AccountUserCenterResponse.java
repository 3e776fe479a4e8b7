/*
 * Reads merchant and contract counts from the data map: empty string without a map, null for a
 * missing key.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.Map;

public class AccountUserCenterResponse extends BaseResponse {
	private Map<String, String> data;

	public String getMerchant_count() {
		return data != null ? data.get("merchant_count") : "";
	}

	public String getContract_count() {
		return data != null ? data.get("contract_count") : "";
	}

}
