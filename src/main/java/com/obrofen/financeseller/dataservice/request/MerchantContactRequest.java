/*
 * Pages through a merchant's contacts, sending merchant_id, pageindex and pagesize to
 * contacter_list.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 查询联系人列表
 * @classname MerchantContactRequest
 * 
 *
 */
public class MerchantContactRequest extends BaseRequest {

	@Expose
	private String merchant_id;
	@Expose
	private String pageindex;
	@Expose
	private String pagesize;
	
	public MerchantContactRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/contacter/contacter_list";
	}

	/**
	 * The id passed in is stored and sent as merchant_id.
	 */
	public void setId(String id) {
		this.merchant_id = id;
	}

	/**
	 * Page size and page index are strings, e.g. "10" and "1".
	 */
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public void setPageindex(String pageindex) {
		this.pageindex = pageindex;
	}
	
}
