/*
 * Gson maps the exposed fields, with JSON key contacter_id going to contacterId. The parcel form
 * is the five strings in a fixed order: writeToParcel writes them and the Parcel constructor reads
 * them back in that same order. A new field must go into both methods at the same position, or
 * every later field is read into the wrong slot.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Short contact of a merchant (contacter_info). Parcelable because Merchant writes its contacts
 * with writeList.
 */
public class MerchantContact implements Parcelable {
	/**
	 * Without this name, Gson would use the key contacterId and miss the server's value.
	 */
	@Expose
	@SerializedName("contacter_id")
	private String contacterId;
	@Expose
	private String name;
	@Expose
	private String title;
	@Expose
	private String tel;
	@Expose
	private String deletable;

	/**
	 * An empty contact for callers to fill through the setters.
	 */
	public MerchantContact() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public MerchantContact(Parcel source) {
		// Same order as writeToParcel; each readString consumes the next string written.
		contacterId = source.readString();
		name = source.readString();
		title = source.readString();
		tel = source.readString();
		deletable = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contacterId);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(tel);
		dest.writeString(deletable);
	}

	/**
	 * Lets Parcel rebuild contacts when a list of them is read back.
	 */
	public static final Creator<MerchantContact> CREATOR = new Creator<MerchantContact>() {
		@Override
		public MerchantContact createFromParcel(Parcel source) {
			return new MerchantContact(source);
		}

		@Override
		public MerchantContact[] newArray(int size) {
			return new MerchantContact[size];
		}
	};

	public String getContacterId() {
		return contacterId;
	}

	public void setContacterId(String contacterId) {
		this.contacterId = contacterId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Empty or "1" lets the detail screen offer delete; any other value hides it.
	 */
	public String getDeletable() {
		return deletable;
	}

	public void setDeletable(String deletable) {
		this.deletable = deletable;
	}

	/**
	 * Lists all five fields, for logging.
	 */
	@Override
	public String toString() {
		return "MerchantContact [contacterId=" + contacterId + ", name=" + name + ", title=" + title
				+ ", tel=" + tel + ", deletable=" + deletable + "]";
	}
}
