/*
 * Response for a patrol save, exposing its result as a raw string map.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.Map;

public class PatrolSaveResponse extends BaseResponse {
	private Map<String, String> data;

	public Map<String, String> getData() {
		return data;
	}
}
