/*
 * Holds nine string fields of a record and passes them between Android components as a Parcelable,
 * with the Parcel constructor and writeToParcel walking the same field order. Getters for eight of
 * the fields return an empty string for null and trim whitespace, while getIsread returns the
 * stored value as is.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoDetailEntity implements Parcelable{
	private String remind;
	private String id;
	private String title;
	private String content;
	private String notice_pic;
	private String source;
	private String notice_type;
	private String show_time;
	private String isread;


	/**
	 * Leaves all fields null until setters fill them; the trimming getters turn that null into an
	 * empty string.
	 */
	public InfoDetailEntity() {
	}


	/**
	 * Reads the nine strings in the order writeToParcel writes them. Position is the only link
	 * between a value and its field, so both sides must change together.
	 */
	public InfoDetailEntity(Parcel parcel) {
		remind = parcel.readString();
		id = parcel.readString();
		title = parcel.readString();
		content = parcel.readString();
		notice_pic = parcel.readString();
		source = parcel.readString();
		notice_type = parcel.readString();
		show_time = parcel.readString();
		isread = parcel.readString();
	}

	public static final Creator<InfoDetailEntity> CREATOR = new Creator<InfoDetailEntity>() {

		@Override
		public InfoDetailEntity createFromParcel(Parcel source) {
			return new InfoDetailEntity(source);
		}

		@Override
		public InfoDetailEntity[] newArray(int size) {
			return new InfoDetailEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(remind);
		parcel.writeString(id);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeString(notice_pic);
		parcel.writeString(source);
		parcel.writeString(notice_type);
		parcel.writeString(show_time);
		parcel.writeString(isread);
	}


	/**
	 * Null becomes an empty string and whitespace is trimmed, so " hi " is returned as "hi". The
	 * getters through getShow_time work the same way.
	 */
	public String getRemind() {
		return remind == null ? "" : remind.trim();
	}

	public String getId() {
		return id == null ? "" : id.trim();
	}

	public String getTitle() {
		return title == null ? "" : title.trim();
	}

	public String getContent() {
		return content == null ? "" : content.trim();
	}

	public String getNotice_pic() {
		return notice_pic == null ? "" : notice_pic.trim();
	}

	public String getSource() {
		return source == null ? "" : source.trim();
	}

	public String getNotice_type() {
		return notice_type == null ? "" : notice_type.trim();
	}

	public String getShow_time() {
		return show_time == null ? "" : show_time.trim();
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNotice_pic(String notice_pic) {
		this.notice_pic = notice_pic;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	/**
	 * Returns the raw field, which can be null, rather than an empty string as the other getters
	 * do.
	 */
	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
