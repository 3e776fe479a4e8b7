package com.obrofen.financeseller.dataservice.entity;

/**
 * Public-pool list row. It is a Merchant (list adapters cast the rows to Merchant) with the credit
 * limit on top.
 */
public class MerchantData extends Merchant {
	private String credit_limit;

	public String getCredit_limit() {
		return credit_limit;
	}
}
