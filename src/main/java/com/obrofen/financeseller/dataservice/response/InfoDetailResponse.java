/*
 * Gson maps the reply's data object onto one InfoDetailEntity.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.InfoDetailEntity;

public class InfoDetailResponse extends BaseResponse {
	private InfoDetailEntity data;

	public InfoDetailEntity getData() {
		return data;
	}
}
