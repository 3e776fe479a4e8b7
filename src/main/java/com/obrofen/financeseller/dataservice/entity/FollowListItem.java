/*
 * Holds one follow-up record as twenty-nine string fields and passes it between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel walk the same field order, which must
 * stay aligned. Getters fall into three groups: most replace null with an empty string and trim, a
 * second group replaces null with an empty string without trimming, and a few return the raw
 * field, which may be null.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowListItem implements Parcelable {

	/**
	 * Every field is a nullable string. Parcel.writeString and readString carry null through
	 * unchanged, so a null field is still null after a round trip.
	 */
	private String create_date;
	private String intention_id;
	private String content;
	private String sale_name;
	private String follow_time;
	private String contacter_name;
	private String contacter_mobile;
	private String contacter_tel;
	private String contacter_department;
	private String contacter_sex;
	private String compete_id;
	private String compete_name;
	private String addr;
	private String intention_name;
	private String id;
	private String xdlx;
	private String xdlx_name;
	private String xdfs;
	private String xdfs_name;
	private String yjqylx;
	private String yjqylx_name;
	private String yjsftime;
	private String yjsfmoney;
	private String isvalid;
	private String contacter_email;
	private String contacter_type;
	private String create_person_name;
	private String contacter_title;
	private String merchant_name;

	/**
	 * Returns the raw field, unlike most getters here, so callers must handle null. The same holds
	 * for getContacter_email, getContacter_type and getIntention_name.
	 */
	public String getCreate_person_name() {
		return create_person_name;
	}

	public String getContacter_email() {
		return contacter_email;
	}

	public String getContacter_type() {
		return contacter_type;
	}

	/**
	 * Leaves all fields null; the getters that default to an empty string cover that state.
	 */
	public FollowListItem() {
	}

	/**
	 * Reads the twenty-nine strings in the order writeToParcel writes them. Inserting or moving a
	 * field on one side only shifts every later value into the wrong field, and no error is
	 * raised.
	 */
	public FollowListItem(Parcel in) {
		create_date = in.readString();
		intention_id = in.readString();
		content = in.readString();
		sale_name = in.readString();
		follow_time = in.readString();
		contacter_name = in.readString();
		contacter_mobile = in.readString();
		contacter_tel = in.readString();
		contacter_department = in.readString();
		contacter_sex = in.readString();
		compete_id = in.readString();
		compete_name = in.readString();
		addr = in.readString();
		intention_name = in.readString();
		id = in.readString();
		xdlx = in.readString();
		xdlx_name = in.readString();
		xdfs = in.readString();
		xdfs_name = in.readString();
		yjqylx = in.readString();
		yjqylx_name = in.readString();
		yjsftime = in.readString();
		yjsfmoney = in.readString();
		isvalid = in.readString();
		contacter_email = in.readString();
		contacter_type = in.readString();
		create_person_name = in.readString();
		contacter_title = in.readString();
		merchant_name = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in a fixed order that the Parcel constructor mirrors, so a new field must
	 * be added at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel source, int flags) {
		source.writeString(create_date);
		source.writeString(intention_id);
		source.writeString(content);
		source.writeString(sale_name);
		source.writeString(follow_time);
		source.writeString(contacter_name);
		source.writeString(contacter_mobile);
		source.writeString(contacter_tel);
		source.writeString(contacter_department);
		source.writeString(contacter_sex);
		source.writeString(compete_id);
		source.writeString(compete_name);
		source.writeString(addr);
		source.writeString(intention_name);
		source.writeString(id);
		source.writeString(xdlx);
		source.writeString(xdlx_name);
		source.writeString(xdfs);
		source.writeString(xdfs_name);
		source.writeString(yjqylx);
		source.writeString(yjqylx_name);
		source.writeString(yjsftime);
		source.writeString(yjsfmoney);
		source.writeString(isvalid);
		source.writeString(contacter_email);
		source.writeString(contacter_type);
		source.writeString(create_person_name);
		source.writeString(contacter_title);
		source.writeString(merchant_name);
	}

	/**
	 * Public static CREATOR through which Android rebuilds instances; it delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<FollowListItem> CREATOR = new Creator<FollowListItem>() {

		@Override
		public FollowListItem createFromParcel(Parcel source) {
			return new FollowListItem(source);
		}

		@Override
		public FollowListItem[] newArray(int size) {
			return new FollowListItem[size];
		}
	};

	/**
	 * Null becomes an empty string and surrounding whitespace is stripped, so a stored "  abc " is
	 * returned as "abc". The getters from here through getAddr follow the same pattern.
	 */
	public String getCreate_date() {
		return create_date == null ? "" : create_date.trim();
	}

	public String getIntention_id() {
		return intention_id == null ? "" : intention_id.trim();
	}

	public String getContent() {
		return content == null ? "" : content.trim();
	}

	public String getSale_name() {
		return sale_name == null ? "" : sale_name.trim();
	}

	public String getFollow_time() {
		return follow_time == null ? "" : follow_time.trim();
	}

	public String getContacter_name() {
		return contacter_name == null ? "" : contacter_name.trim();
	}

	public String getContacter_title() {
		return contacter_title == null ? "" : contacter_title.trim();
	}

	public String getContacter_mobile() {
		return contacter_mobile == null ? "" : contacter_mobile.trim();
	}

	public String getContacter_tel() {
		return contacter_tel == null ? "" : contacter_tel.trim();
	}

	public String getContacter_department() {
		return contacter_department == null ? "" : contacter_department.trim();
	}

	public String getContacter_sex() {
		return contacter_sex == null ? "" : contacter_sex.trim();
	}

	public String getCompete_id() {
		return compete_id == null ? "" : compete_id.trim();
	}

	public String getCompete_name() {
		return compete_name == null ? "" : compete_name.trim();
	}

	public String getAddr() {
		return addr == null ? "" : addr.trim();
	}

	/**
	 * Setters store the value as given, with no trimming or null check; any defaulting happens
	 * only when a getter reads the value.
	 */
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setIntention_id(String intention_id) {
		this.intention_id = intention_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSale_name(String sale_name) {
		this.sale_name = sale_name;
	}

	public void setFollow_time(String follow_time) {
		this.follow_time = follow_time;
	}

	public void setContacter_name(String contacter_name) {
		this.contacter_name = contacter_name;
	}

	public void setContacter_mobile(String contacter_mobile) {
		this.contacter_mobile = contacter_mobile;
	}

	public void setContacter_tel(String contacter_tel) {
		this.contacter_tel = contacter_tel;
	}

	public void setContacter_department(String contacter_department) {
		this.contacter_department = contacter_department;
	}

	public void setContacter_sex(String contacter_sex) {
		this.contacter_sex = contacter_sex;
	}

	public void setCompete_id(String compete_id) {
		this.compete_id = compete_id;
	}

	public void setCompete_name(String compete_name) {
		this.compete_name = compete_name;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getIntention_name() {
		return intention_name;
	}

	/**
	 * Null becomes an empty string, but unlike the trimming getters above, whitespace is kept: a
	 * stored " 7 " is returned as " 7 ". The getters from here to getIsvalid follow this pattern,
	 * while getIntention_name just above returns the raw field.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getXdlx() {
		return xdlx == null ? "" : xdlx;
	}

	public String getXdlx_name() {
		return xdlx_name == null ? "" : xdlx_name;
	}

	public String getXdfs() {
		return xdfs == null ? "" : xdfs;
	}

	public String getXdfs_name() {
		return xdfs_name == null ? "" : xdfs_name;
	}

	public String getYjqylx() {
		return yjqylx == null ? "" : yjqylx;
	}

	public String getYjqylx_name() {
		return yjqylx_name == null ? "" : yjqylx_name;
	}

	public String getYjsftime() {
		return yjsftime == null ? "" : yjsftime;
	}

	public String getMerchant_name() {
		return merchant_name == null ? "" : merchant_name;
	}

	public String getYjsfmoney() {
		return yjsfmoney == null ? ""
				: yjsfmoney;
	}

	public String getIsvalid() {
		return isvalid == null ? ""
				: isvalid;
	}
}
