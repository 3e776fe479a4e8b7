/*
 * Holds one merchant's application and credit summary as plain strings, filled by Gson through
 * @Expose fields and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move all sixteen fields in one shared sequence, so both must change together.
 * There are no setters, so values arrive only by deserialization or from a parcel. Each getter
 * returns the stored value unchanged, so it may be null.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MerchantV2 implements Parcelable, Cloneable{
	
	@Expose
    private String merchant_name;
	@Expose
    private String business_licence_no;
	@Expose
    private String brand_name;
	@Expose
    private String category_name;
	@Expose
    private String city_name;
	@Expose
    private String corporationdeputy;
	@Expose
    private String business_address;
	@Expose
    private String merchant_phone;
    @Expose
    private String credit_limit;
    @Expose
    private String apply_num;
    @Expose
    private String approved_num;
    @Expose
    private String repayment_situation;
    @Expose
    private String update_time;
    @Expose
    private String category_id;
    @Expose
    private String intention_name;
    @Expose
    private String application_situation;
    
    /**
     * No-argument constructor that Gson can use to create an instance before it sets the fields by
     * reflection.
     */
    public MerchantV2() {
	}
    
    /**
     * Each readString takes the next value by position, matching the write order in writeToParcel.
     * Reordering either method without the other puts values into the wrong fields.
     */
    public MerchantV2(Parcel source) {
    	this.merchant_name = source.readString();
    	this.business_licence_no = source.readString();
    	this.brand_name = source.readString();
    	this.category_name = source.readString();
    	this.city_name = source.readString();
    	this.corporationdeputy = source.readString();
    	this.business_address = source.readString();
    	this.merchant_phone = source.readString();
    	this.credit_limit = source.readString();
    	this.apply_num = source.readString();
    	this.approved_num= source.readString();
    	this.repayment_situation= source.readString();
    	this.update_time= source.readString();
    	this.category_id= source.readString();
    	this.intention_name= source.readString();
    	this.application_situation= source.readString();
	}
    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must write the fields in the same order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(merchant_name);
		dest.writeString(business_licence_no);
		dest.writeString(brand_name);
		dest.writeString(category_name);
		dest.writeString(city_name);
		dest.writeString(corporationdeputy);
		dest.writeString(business_address);
		dest.writeString(merchant_phone);
		dest.writeString(credit_limit);
		dest.writeString(apply_num);
		dest.writeString(approved_num);
		dest.writeString(repayment_situation);
		dest.writeString(update_time);
		dest.writeString(category_id);
		dest.writeString(intention_name);
		dest.writeString(application_situation);
	}
	
	/**
	 * Android finds this public static CREATOR field by reflection to rebuild MerchantV2 objects
	 * and arrays from a Parcel.
	 */
	public static final Creator<MerchantV2> CREATOR = new Creator<MerchantV2>() {
		@Override
		public MerchantV2 createFromParcel(Parcel source) {
			return new MerchantV2(source);
		}

		@Override
		public MerchantV2[] newArray(int size) {
			return new MerchantV2[size];
		}
	};
	
	/**
	 * Getters return the raw field, so a field missing from the JSON or the parcel comes back as
	 * null.
	 */
	public String getMerchant_name() {
		return merchant_name;
	}
	public String getBusiness_licence_no() {
		return business_licence_no;
	}
	public String getBrand_name() {
		return brand_name;
	}
	
	public String getApplication_situation() {
		return application_situation;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getCategory_id() {
		return category_id;
	}
	public String getIntention_name() {
		return intention_name;
	}
	public String getCity_name() {
		return city_name;
	}
	public String getCorporationdeputy() {
		return corporationdeputy;
	}
	public String getBusiness_address() {
		return business_address;
	}
	public String getMerchant_phone() {
		return merchant_phone;
	}
	/**
	 * The limit and the counts are strings; any arithmetic needs parsing by the caller, which must
	 * handle null and non-numeric text.
	 */
	public String getCredit_limit() {
		return credit_limit;
	}
	public String getApply_num() {
		return apply_num;
	}
	public String getApproved_num() {
		return approved_num;
	}
	public String getRepayment_situation() {
		return repayment_situation;
	}
	public String getUpdate_time() {
		return update_time;
	}
	@Override
	public String toString() {
		return "MerchantV2 [merchant_name=" + merchant_name
				+ ", business_licence_no=" + business_licence_no
				+ ", brand_name=" + brand_name + ", category_name="
				+ category_name + ", city_name=" + city_name
				+ ", corporationdeputy=" + corporationdeputy
				+ ", business_address=" + business_address
				+ ", merchant_phone=" + merchant_phone + ", credit_limit="
				+ credit_limit + ", apply_num=" + apply_num + ", approved_num="
				+ approved_num + ", repayment_situation=" + repayment_situation
				+ ", update_time=" + update_time + "]";
	}
	
	
	

}
