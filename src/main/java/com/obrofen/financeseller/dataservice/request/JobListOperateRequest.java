/*
 * Carries one page of the operate-side job list: page index, shop-name filter, operate-status and
 * job-type lists, and a sort code, all sent under api/job/list_operate.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 商户登记列表入参
 * @Title: JobListOperateRequest.java
 * @Package com.obrofen.financeseller.dataservice.request
 *
 */
public class JobListOperateRequest extends BaseRequest{

	/**
	 * No default here, unlike JobListApplyRequest; pageindex stays null until setPageindex runs.
	 */
	@Expose
	private String pageindex;
	@Expose
	private String shop_name;
	/**
	 * Lists serialize as JSON arrays of strings, e.g. ["1","2"]; an empty list gives [] while a
	 * null one is left out unless Gson serializes nulls.
	 */
	@Expose
	private List<String> operate_status_list;
	@Expose
	private List<String> job_type_list;
	
	/**
	 * 1 申请时间升      2 申请时间降  3 跟进时间升降  4 跟进时间降序
	 */
	@Expose
	private String order_by_type;

	public JobListOperateRequest() {
		super();
	}

	public JobListOperateRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/job/list_operate";
	}

	public void setPageindex(String pageindex) {
		this.pageindex = pageindex;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setOrder_by_type(String order_by_type) {
		this.order_by_type = order_by_type;
	}

	public void setOperate_status_list(List<String> operate_status_list) {
		this.operate_status_list = operate_status_list;
	}

	public void setJob_type_list(List<String> job_type_list) {
		this.job_type_list = job_type_list;
	}

}
