/*
 * Builds the cancel call for one job: only job_id is carried, under the fixed api/job/cancel
 * command.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 商户登记取消入参
 * @Title: JobCancelRequest.java
 * @Package com.obrofen.financeseller.dataservice.request
 *
 */
public class JobCancelRequest extends BaseRequest{

	/**
	 * Left null until setJob_id is called; Gson drops null fields unless it is configured to
	 * serialize nulls.
	 */
	@Expose
	private String job_id;

	public JobCancelRequest() {
		super();
	}

	public JobCancelRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/job/cancel";
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

}
