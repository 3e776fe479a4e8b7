/*
 * Gson fills this from the workstation reply. The fields have no setters, so a schedule stays as
 * parsed. toString lists every field, for logging.
 */
package com.obrofen.financeseller.dataservice.entity;

/**
 * A booked visit on the workstation. isfollow "1" means the visit is already followed up.
 */
public class Schedule {
	private String id;
	private String merchant_id;
	private String merchant_name;
	private String booktime;
	/**
	 * Kept as text: compare it with "1". It stays null when the reply omits the key.
	 */
	private String isfollow;

	public String getId() {
		return id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getBooktime() {
		return booktime;
	}

	public String getIsfollow() {
		return isfollow;
	}

	@Override
	public String toString() {
		return "Schedule [id=" + id + ", merchant_id=" + merchant_id + ", merchant_name=" + merchant_name
				+ ", booktime=" + booktime + ", isfollow=" + isfollow + "]";
	}
}
