/*
 * Sets a visit booking time for a merchant, sending id, booktime and merchant_id under
 * api/merchant/booktime.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantBooktimeRequest extends BaseRequest{

	@Expose
	private String id; 
	/**
	 * The booktime is passed through as given; no format is checked or imposed here.
	 */
	@Expose
	private String booktime;
	@Expose
	private String merchant_id;

	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public MerchantBooktimeRequest(Context mContext) {
		super(mContext);
	}
	@Override
	public String getCmd() {
		return "api/merchant/booktime";
	}
	public void setId(String id) {
		this.id = id;		
	}
	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}
}
