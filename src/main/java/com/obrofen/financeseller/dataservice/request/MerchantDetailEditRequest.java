/*
 * Carries an edit of a merchant's details to api/merchant/edit: business fields such as name,
 * brand, licence number, address, phone, category and region, plus the legal representative's
 * name, phone, identity number and bank card digits.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 营业执照校验并提交
 *
 *
 */
public class MerchantDetailEditRequest extends BaseRequest {

	/**
	 * Every field is a String even where its note says number or int, so Gson writes the value
	 * quoted, e.g. setMerchant_id("12") gives "merchant_id":"12".
	 */
	@Expose
	private String merchant_id;// number 商户id
	@Expose
	private String merchant_name;// string 商户名称
	@Expose
	private String brand_name;// string 品牌名称
	@Expose
	private String corporationdeputy;// string 法人代表姓名
	@Expose
	private String business_licence_no;// string 证件号
	@Expose
	private String business_address;// string 商户地址
	@Expose
	private String merchant_phone;// string 商户联系电话
	@Expose
	private String category_id;// number 商户分类id
	@Expose
	private String province_id;// int 商户所在省id
	@Expose
	private String city_id;// int 商户所在城市id
	@Expose
	private String legal_person_phone;// strnig 法人手机号
	@Expose
	private String legal_person_code;// strnig 法人身份证号
	/**
	 * The value is sent exactly as set; nothing here trims it or checks its length.
	 */
	@Expose
	private String legal_bank_code;// string 法人银行卡后6为
	
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setCorporationdeputy(String corporationdeputy) {
		this.corporationdeputy = corporationdeputy;
	}

	public void setBusiness_licence_no(String business_licence_no) {
		this.business_licence_no = business_licence_no;
	}

	public void setBusiness_address(String business_address) {
		this.business_address = business_address;
	}

	public void setMerchant_phone(String merchant_phone) {
		this.merchant_phone = merchant_phone;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setLegal_person_phone(String legal_person_phone) {
		this.legal_person_phone = legal_person_phone;
	}

	public void setLegal_person_code(String legal_person_code) {
		this.legal_person_code = legal_person_code;
	}

	public void setLegal_bank_code(String legal_bank_code) {
		this.legal_bank_code = legal_bank_code;
	}

	/**
	 * Only a Context constructor exists, unlike the job requests, which also offer a no-argument
	 * one.
	 */
	public MerchantDetailEditRequest(Context mContext) {
		super(mContext);
	}

	/**
	 * The command is fixed; no field affects the path.
	 */
	@Override
	public String getCmd() {
		return "api/merchant/edit";
	}

}
