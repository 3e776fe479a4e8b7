/*
 * Reads a single count from the data map's "data" entry, defaulting to "0" when the map is null or
 * that entry is null or empty.
 */
package com.obrofen.financeseller.dataservice.response;

import android.text.TextUtils;

import java.util.Map;

public class PatrolBeaconNumResponse extends BaseResponse {
	private Map<String, String> data;

	public String getData() {
		return data == null ? "0" : (TextUtils.isEmpty(data.get("data")) ? "0"
				: data.get("data"));
	}
}
