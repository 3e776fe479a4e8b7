/*
 * Plain Serializable holder for one loan application row: its number, merchant name, application
 * time, type name, amount and status name, all kept as strings. It has no validation or
 * normalisation: each getter returns exactly what was set, null included, unlike the trimming
 * getters of the Parcelable entities in this package.
 */
package com.obrofen.financeseller.dataservice.entity;

import java.io.Serializable;

/**
 * Serialization uses Java's default form of these six fields.
 */
public class BusinessList implements Serializable {
	private String loan_appy_number;
	private String merchant_name;
	private String loan_app_time;
	private String bussiness_type_name;
	private String loan_amount;
	private String status_name;

	public String getLoan_appy_number() {
		return loan_appy_number;
	}
	public void setLoan_appy_number(String loan_appy_number) {
		this.loan_appy_number = loan_appy_number;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getLoan_app_time() {
		return loan_app_time;
	}
	public void setLoan_app_time(String loan_app_time) {
		this.loan_app_time = loan_app_time;
	}
	public String getBussiness_type_name() {
		return bussiness_type_name;
	}
	public void setBussiness_type_name(String bussiness_type_name) {
		this.bussiness_type_name = bussiness_type_name;
	}
	public String getLoan_amount() {
		return loan_amount;
	}
	public void setLoan_amount(String loan_amount) {
		this.loan_amount = loan_amount;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

}
