/*
 * Holds one merchant record as string fields, filled from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Merchant(Parcel) constructor move a fixed
 * subset of fields in one shared sequence, so the two must always change together. Many getters
 * adjust values on read: null becomes "" and many values are trimmed. The pairs
 * merchantname/merchant_name, brandname/brand_name and receptionist_tel/tel fall back to each
 * other. clone makes a shallow copy that shares the list and map fields with the original.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * Implementing Cloneable is what lets Object.clone in clone() copy the instance instead of
 * throwing.
 */
public class Merchant implements Parcelable, Cloneable {
	/**
	 * Visit data, including visit_count and missing_day, are kept as strings, so this class does
	 * no numeric parsing; callers that compare or add them must parse first.
	 */
	@Expose
	private String visit_time;
	@Expose
	private String visit_last_time;
	@Expose
	private String visit_count;
	@Expose
	private String missing_day;
	@Expose
	private String intent_status;
	private List<BusinessStatus> business;
	private String id; // 店铺ID
	private String merchantname; // 商户名
	/**
	 * Second name slot: getMerchantname and getMerchant_name each prefer one of merchantname and
	 * merchant_name and fall back to the other.
	 */
	@Expose
	private String merchant_name; // 商户名
	private String tel; // 联系电话
	@Expose
	private String address; // 商户地址
	@Expose
	private String source; // 来源
	@Expose
	private String corporationdeputy; // 商户联系人
	@Expose
	private String papertype; // 证件类型
	@Expose
	private String paperno; // 法人证件号
	@Expose
	private String category; // 行业分类（代码）
	@Expose
	private String area; // 区域
	@Expose
	private String booktime; // 商户年限
	@Expose
	private String contractstatus; // 合作状态
	@Expose
	private String drop; // 店铺注释
	@Expose
	private String contract_shake_state;
	@Expose
	private String contract_ad_state;

	// 转换后显示
	private String brandname; // 品牌名
	/**
	 * Paired with brandname in the same way merchant_name is paired with merchantname, through
	 * getBrandname and getBrand_name.
	 */
	@Expose
	private String brand_name;
	@Expose
	private String category_str; // 行业分类（文字）

	private String source_value; // 来源（文字）
	@Expose
	private String merchant_id; // 商户ID
	@Expose
	private String contractstatus_value; // 合作情况（文字）
	@Expose
	private String province; // 省
	@Expose
	private String city; // 城市
	@Expose
	private String areadisplayname; // 区域（文字）
	@Expose
	private String contract_id; // 合作ID
	@Expose
	private String contract_type; // 合作类型
	@Expose
	private String receptionist_tel; // 前台电话
	@Expose
	private String scale; // 规模
	@Expose
	private String change_fields;// 字段变化
	@Expose
	private String description; // 备注

	/**
	 * Unlike most getters here, returns the stored value as is, so the result may be null.
	 */
	public String getSource_value() {
		return source_value;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this Merchant and in any
	 * clone made from it.
	 */
	public List<BusinessStatus> getBusiness() {
		return business;
	}

	public void setBusiness(List<BusinessStatus> business) {
		this.business = business;
	}

	public String getVisit_last_time() {
		return visit_last_time;
	}

	public void setVisit_last_time(String visit_last_time) {
		this.visit_last_time = visit_last_time;
	}

	public String getIntent_status() {
		return intent_status;
	}

	public void setIntent_status(String intent_status) {
		this.intent_status = intent_status;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getMissing_day() {
		return missing_day;
	}

	public void setMissing_day(String missing_day) {
		this.missing_day = missing_day;
	}

	/**
	 * Shared by reference with callers of getOperateoption and with clones; it is parceled with
	 * writeMap and comes back as a HashMap.
	 */
	@Expose
	private Map<String, String> operate;
	@Expose
	private List<MerchantContact> contacter_info;

	/**
	 * No-argument constructor that Gson can use to create an instance before it fills the fields
	 * by reflection.
	 */
	public Merchant() {
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each value is read back by position, not by name, so the write order here must equal the
	 * read order in Merchant(Parcel). Inserting, removing or moving one write without the matching
	 * read shifts every later field. A field reaches the receiving side only if it appears in this
	 * sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(merchant_id);
		dest.writeString(merchantname);
		dest.writeString(merchant_name);
		dest.writeString(brandname);
		dest.writeString(brand_name);
		dest.writeString(category_str);
		dest.writeString(tel);
		dest.writeString(address);
		dest.writeString(source);
		dest.writeString(corporationdeputy);
		dest.writeString(papertype);
		dest.writeString(paperno);
		dest.writeString(category);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(area);
		dest.writeString(booktime);
		dest.writeString(contractstatus);
		// writeMap records the map size and then each key and value; a null map is recorded so
		// that readHashMap returns null.
		dest.writeMap(operate);
		dest.writeString(drop);
		dest.writeString(areadisplayname);
		dest.writeString(contract_id);
		dest.writeString(contract_type);
		dest.writeString(receptionist_tel);
		dest.writeString(scale);
		dest.writeString(change_fields);
		dest.writeString(contract_shake_state_str);
		dest.writeString(contract_ad_state_str);
		dest.writeString(contract_shake_state);
		dest.writeString(contract_ad_state);
		
		// writeList writes each element with writeValue, so every element must be a type the
		// Parcel can marshal, or writing throws.
		dest.writeList(contacter_info);
		dest.writeString(visit_count);
		dest.writeString(missing_day);
	}

	/**
	 * Android looks up this public static CREATOR field by reflection to rebuild single Merchants
	 * and arrays of them; it delegates to Merchant(Parcel).
	 */
	public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
		@Override
		public Merchant createFromParcel(Parcel source) {
			return new Merchant(source);
		}

		@Override
		public Merchant[] newArray(int size) {
			return new Merchant[size];
		}
	};

	/**
	 * Reads values in exactly the sequence writeToParcel wrote them; any change to one method
	 * needs the same change in the other.
	 */
	public Merchant(Parcel source) {
		this.id = source.readString();
		this.merchant_id = source.readString();
		this.merchantname = source.readString();
		this.merchant_name = source.readString();
		this.brandname = source.readString();
		this.brand_name = source.readString();
		this.category_str = source.readString();
		this.tel = source.readString();
		this.address = source.readString();
		this.source = source.readString();
		this.corporationdeputy = source.readString();
		this.papertype = source.readString();
		this.paperno = source.readString();
		this.category = source.readString();
		this.province = source.readString();
		this.city = source.readString();
		this.area = source.readString();
		this.booktime = source.readString();
		this.contractstatus = source.readString();
		// operate is still null here, so let the parcel create the map
		this.operate = source.readHashMap(Merchant.class.getClassLoader());
		this.drop = source.readString();
		this.areadisplayname = source.readString();
		this.contract_id = source.readString();
		this.contract_type = source.readString();
		this.receptionist_tel = source.readString();
		this.scale = source.readString();
		this.change_fields = source.readString();
		this.contract_shake_state_str = source.readString();
		this.contract_ad_state_str = source.readString();
		this.contract_shake_state = source.readString();
		this.contract_ad_state = source.readString();
		
		// The class loader lets the Parcel find the element classes while rebuilding the list. The
		// untyped ArrayList it returns is assigned to a List<MerchantContact> without checking the
		// element types.
		this.contacter_info = source
				.readArrayList(Merchant.class.getClassLoader());
		
		this.visit_count = source.readString();
		this.missing_day = source.readString();
	}

	public String getMerchantname() {
		// merchantname wins and is trimmed; only when it is null does merchant_name apply, and
		// that value is returned untrimmed. Example: merchantname null and merchant_name " Shop "
		// gives " Shop "; both null gives "".
		return merchantname == null ? (merchant_name == null ? "" :  merchant_name) : merchantname.trim();
	}

	public String getBrandname() {
		// Same priority as getMerchantname: brandname trimmed, else brand_name untrimmed, else "".
		return brandname == null ? (brand_name == null ? "" : brand_name ): brandname.trim();
	}

	public String getTel() {
		// This getter and most of the following ones turn null into "" and trim the rest, so
		// callers need no null check for these fields.
		return tel == null ? "" : tel.trim();
	}

	public String getAddress() {
		return address == null ? "" : address.trim();
	}

	public String getSource() {
		return source == null ? "" : source.trim();
	}

	public String getCorporationdeputy() {
		return corporationdeputy == null ? "" : corporationdeputy.trim();
	}

	public String getPapertype() {
		return papertype == null ? "" : papertype.trim();
	}

	public String getPaperno() {
		return paperno == null ? "" : paperno.trim();
	}

	public String getCategory() {
		return category == null ? "" : category.trim();
	}
	
	/**
	 * Returns category_str as stored, possibly null, unlike getCategory.
	 */
	public String getCategoryStr() {
		return category_str;
	}

	public String getProvince() {
		return province == null ? "" : province.trim();
	}

	public String getCity() {
		return city == null ? "" : city.trim();
	}

	public String getArea() {
		return area == null ? "" : area.trim();
	}

	public String getBooktime() {
		return booktime == null ? "" : booktime.trim();
	}

	public String getContractstatus() {
		return contractstatus == null ? "" : contractstatus.trim();
	}

	/**
	 * Returns the live map, possibly null; edits through it change this object.
	 */
	public Map<String, String> getOperateoption() {
		return operate;
	}

	/**
	 * Returns the live contact list, possibly null.
	 */
	public List<MerchantContact> getMerchantContact() {
		return contacter_info;
	}

	public String getDrop() {
		return drop == null ? "" : drop.trim();
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCorporationdeputy(String corporationdeputy) {
		this.corporationdeputy = corporationdeputy;
	}

	public void setPapertype(String papertype) {
		this.papertype = papertype;
	}

	public void setPaperno(String paperno) {
		this.paperno = paperno;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBooktime(String booktime) {
		this.booktime = booktime;
	}

	public void setContractstatus(String contractstatus) {
		this.contractstatus = contractstatus;
	}

	public void setOperateoption(Map<String, String> operateoption) {
		this.operate = operateoption;
	}

	public void setDrop(String drop) {
		this.drop = drop;
	}

	/**
	 * From here on, several getters replace null with "" but do not trim, unlike the ones above.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	public String getMerchant_id() {
		return merchant_id == null ? "" : merchant_id;
	}

	public String getAreadisplayname() {
		return areadisplayname == null ? "" : areadisplayname;
	}

	public String getContract_id() {
		return contract_id == null ? "" : contract_id;
	}

	public String getContract_type() {
		// Returned as stored, possibly null.
		return contract_type;
	}

	public String getReceptionist_tel() {
		// Falls back to tel when receptionist_tel is null, and trims neither value. Example:
		// receptionist_tel null and tel " 12345" gives " 12345", while getTel gives "12345".
		return receptionist_tel == null ? (tel == null ? "" : tel) : receptionist_tel;
	}

	public String getScale() {
		return scale == null ? "" : scale;
	}

	public String getChange_fields() {
		return change_fields;
	}

	public String getMerchant_name() {
		// Uses the opposite priority to getMerchantname: merchant_name trimmed, else merchantname
		// untrimmed, else "". When both fields are set, the two getters can return different
		// names.
		return merchant_name == null ? (merchantname == null ? "" : merchantname) : merchant_name.trim();
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getBrand_name() {
		// Opposite priority to getBrandname: brand_name trimmed, else brandname untrimmed, else
		// "".
		return brand_name == null ? (brandname == null ? "" :  brandname) : brand_name.trim();
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setAreadisplayname(String areadisplayname) {
		this.areadisplayname = areadisplayname;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public void setContract_type(String contract_type) {
		this.contract_type = contract_type;
	}

	public void setReceptionist_tel(String receptionist_tel) {
		this.receptionist_tel = receptionist_tel;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setChange_fields(String change_fields) {
		this.change_fields = change_fields;
	}

	@Override
	public Merchant clone() {
		Merchant merchant = null;
		try {
			merchant = (Merchant) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return merchant;
	}

	/**
	 * Returned as stored, possibly null.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContractstatus_value() {
		return contractstatus_value == null ? "" : contractstatus_value;
	}

	public void setContractstatus_value(String contractstatus_value) {
		this.contractstatus_value = contractstatus_value;
	}

	public String getContract_shake_state() {
		return contract_shake_state == null ? "" : contract_shake_state;
	}

	public void setContract_shake_state(String contract_shake_state) {
		this.contract_shake_state = contract_shake_state;
	}

	public String getContract_ad_state() {
		return contract_ad_state == null ? "" : contract_ad_state;
	}

	public void setContract_ad_state(String contract_ad_state) {
		this.contract_ad_state = contract_ad_state;
	}
	/**
	 * These two fields are declared late, but their place in the parcel sequence is fixed in
	 * writeToParcel, between change_fields and contract_shake_state.
	 */
	@Expose
	private String contract_shake_state_str; // 摇一摇(文字)
	@Expose
	private String contract_ad_state_str; // 广告活动（文字）
	public String getContract_shake_state_str() {
		return contract_shake_state_str == null ? "" : contract_shake_state_str;
	}

	public void setContract_shake_state_str(String contract_shake_state_str) {
		this.contract_shake_state_str = contract_shake_state_str;
	}

	public String getContract_ad_state_str() {
		return contract_ad_state_str == null ? "" : contract_ad_state_str;
	}

	public void setContract_ad_state_str(String contract_ad_state_str) {
		this.contract_ad_state_str = contract_ad_state_str;
	}

	
	
}
