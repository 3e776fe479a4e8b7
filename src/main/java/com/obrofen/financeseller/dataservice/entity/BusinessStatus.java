package com.obrofen.financeseller.dataservice.entity;

/**
 * One business flag of a merchant: type "has_register" or "has_credit", status "1" (yes) or "0".
 * The list adapters read the fields directly.
 */
public class BusinessStatus {
	public String type;
	public String status;

	public String getStatus() {
		return status;
	}
}
