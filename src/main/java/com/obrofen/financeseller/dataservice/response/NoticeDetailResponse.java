/*
 * Gson maps the reply's data object onto one Notice, returned as is.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Notice;

public class NoticeDetailResponse extends BaseResponse {
	private Notice data;

	public Notice getData() {
		return data;
	}

}
