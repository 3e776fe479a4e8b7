/*
 * Reads redirect_url from a flat data map, with "" when the map is absent.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.Map;

public class MerchantGrantLoginResponse extends BaseResponse {

	private Map<String, String> data;

	public String getRedirect_url() {
		return data != null ? data.get("redirect_url") : "";
	}
}
