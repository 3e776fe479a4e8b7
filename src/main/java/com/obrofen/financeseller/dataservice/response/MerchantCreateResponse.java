/*
 * Reads merchant_id and error_msg from a flat data map. Both give an empty string when the map is
 * absent, but null when only the key is missing.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.Map;

public class MerchantCreateResponse extends BaseResponse {
    private Map<String , String> data;
    public MerchantCreateResponse() {
	}

    public String getMerchant_id() {
        return data != null ? data.get("merchant_id") : "";
    }

    public String getError_msg() {
        return data != null ? data.get("error_msg") : "";
    }

    @Override
	public String toString() {
		// Prints only the map, not the inherited code or message.
		return "MerchantCreateResponse [data=" + data + "]";
	}
}
