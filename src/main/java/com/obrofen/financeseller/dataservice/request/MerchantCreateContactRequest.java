/*
 * Every field is @Expose, so NetUtils sends each one that is set. The setters only store values.
 * Unset fields stay null, and the default Gson output leaves null fields out of the body.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * Creates a merchant contact. type is the KP flag ("1" yes, "0" no), sex "1" male, "2" female,
 * "0" unknown; is_contract "1" when the contact is made for a contract.
 */
public class MerchantCreateContactRequest extends BaseRequest {

	/**
	 * Names the merchant the new contact belongs to.
	 */
	@Expose
	private String merchant_id;
	@Expose
	private String name;
	@Expose
	private String sex;
	@Expose
	private String type;
	@Expose
	private String is_contract;
	@Expose
	private String department;
	@Expose
	private String email;
	@Expose
	private String mobile;
	@Expose
	private String tel;

	/**
	 * The base fields come from BaseRequest's constructor.
	 */
	public MerchantCreateContactRequest(Context mContext) {
		super(mContext);
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIs_contract(String is_contract) {
		this.is_contract = is_contract;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
