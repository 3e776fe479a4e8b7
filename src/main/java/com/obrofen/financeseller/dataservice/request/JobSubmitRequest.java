/*
 * Submits the work done on a job: the job id, a free-text note, a list of Image entries and the
 * merchant beacon ids tied to it.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 工单提交接口入参
 * @Title: JobSubmitRequest.java
 * @Package com.obrofen.financeseller.dataservice.request
 *
 */
public class JobSubmitRequest extends BaseRequest{

	@Expose
	private String job_id;
	@Expose
	private String operation_note;
	/**
	 * Gson writes each Image as a nested JSON object inside this array, following that class's own
	 * exposed fields.
	 */
	@Expose
	private List<Image> operate_img_list;
	/**
	 * The ids travel as strings in a JSON array.
	 */
	@Expose
	private List<String> merchant_beacons_id_list;

	public JobSubmitRequest() {
		super();
	}

	public JobSubmitRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/job/submit";
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public void setOperation_note(String operation_note) {
		this.operation_note = operation_note;
	}

	public void setOperate_img_list(List<Image> operate_img_list) {
		this.operate_img_list = operate_img_list;
	}

	public void setMerchant_beacons_id_list(List<String> merchant_beacons_id_list) {
		this.merchant_beacons_id_list = merchant_beacons_id_list;
	}

}
