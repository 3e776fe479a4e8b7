/*
 * Carries one page of a filtered, sorted job list query: paging, a shop-name filter, three status
 * and type filter lists and a sort code. Unlike JobListOperateRequest it also filters on audit
 * status and starts on page 1 without a setter call.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 工单列表查询入参
 * @Title: JobListApplyRequest.java
 * @Package com.obrofen.financeseller.dataservice.request
 *
 */
public class JobListApplyRequest extends BaseRequest{

	/**
	 * Defaults to the string "1", so a request sent without setPageindex asks for the first page;
	 * page numbers are strings, e.g. setPageindex("3") serializes as "pageindex":"3".
	 */
	@Expose
	private String pageindex = "1";
	@Expose
	private List<String> audit_status_list;
	@Expose
	private String shop_name;
	@Expose
	private List<String> operate_status_list;
	@Expose
	private List<String> job_type_list;
	
	/**
	 * 1 申请时间升      2 申请时间降  3 跟进时间升降  4 跟进时间降序
	 */
	@Expose
	private String order_by_type;

	public JobListApplyRequest() {
		super();
	}

	public JobListApplyRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/job/list_apply";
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

	public void setAudit_status_list(List<String> audit_status_list) {
		this.audit_status_list = audit_status_list;
	}

	public void setJob_type_list(List<String> job_type_list) {
		this.job_type_list = job_type_list;
	}

	public void setOperate_status_list(List<String> operate_status_list) {
		this.operate_status_list = operate_status_list;
	}

}
