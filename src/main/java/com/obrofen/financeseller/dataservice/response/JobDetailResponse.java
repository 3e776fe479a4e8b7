/*
 * Gson maps the reply's data object onto one Job, returned as is.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Job;
import com.google.gson.annotations.SerializedName;

public class JobDetailResponse extends BaseResponse {
    @SerializedName("data")
	private Job job;

	public Job getJob() {
		return job;
	}
}
