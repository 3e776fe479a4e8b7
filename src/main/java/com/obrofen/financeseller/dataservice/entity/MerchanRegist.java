/*
 * Serializable holder of five public string fields, read and written directly with no accessors or
 * checks.
 */
package com.obrofen.financeseller.dataservice.entity;

import java.io.Serializable;

public class MerchanRegist implements Serializable {

	public String register_time;
	public String merchant_name;
	public String business_licence_no;
	public String mobile;
	public String registrant;
}
