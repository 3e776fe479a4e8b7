/*
 * Cancels a booked visit for a merchant: it carries the merchant id, the booked time being
 * cancelled and a free-text reason, each with a getter and a setter.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 取消拜访接口
 * 
 *
 */
public class MerchantCancelBooktimeRequest extends BaseRequest{

	@Expose
	private String merchant_id;
	
	@Expose
	private String booktime;
	
	/**
	 * Null unless setCancel_reason runs; Gson then leaves the key out unless configured to
	 * serialize nulls.
	 */
	@Expose
	private String cancel_reason;
	

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getBooktime() {
		return booktime;
	}

	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public MerchantCancelBooktimeRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/cancelbooktime";
	}


}
