/*
 * Requests the details of a single job, identified by job_id, the only field this request carries.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 工单详情入参
 * @Title: JobDetailRequest.java
 * @Package com.obrofen.financeseller.dataservice.request
 *
 */
public class JobDetailRequest extends BaseRequest{

	/**
	 * Stays null if setJob_id is never called.
	 */
	@Expose
	private String job_id;

	public JobDetailRequest() {
		super();
	}

	public JobDetailRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/job/detail";
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

}
