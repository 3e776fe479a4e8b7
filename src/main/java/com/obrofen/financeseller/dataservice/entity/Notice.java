/*
 * Holds one notice as strings and passes it between Android components as a Parcelable, writing
 * and reading its nine fields in one shared order. Getters turn null into "" and trim the rest,
 * except isIsread, which returns isread as stored.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Notice implements Parcelable {
	
	
	private String remind;
	
	/**
	 * Returns the String isread as stored, untrimmed and possibly null, unlike the other getters.
	 */
	public String isIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	private String isread;// 是否已读
	
	private String id;
	
	private String title;
	
	private String content;
	
	private String notice_pic;
	
	private String source;
	
	private String notice_type;
	
	private String show_time;

	public Notice() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * isread is written last and read last in Notice(Parcel); declaration order plays no part,
	 * only the matching sequence of the two methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(remind);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(notice_pic);
		dest.writeString(source);
		dest.writeString(notice_type);
		dest.writeString(show_time);
		dest.writeString(isread);
	}
	
	/**
	 * Besides direct use, this CREATOR is what Parcel.readValue in NoticeData and readArrayList in
	 * NoticeListData use to rebuild Notice objects.
	 */
	public static final Creator<Notice> CREATOR = new Creator<Notice>() {
		@Override
		public Notice createFromParcel(Parcel source) {
			return new Notice(source);
		}

		@Override
		public Notice[] newArray(int size) {
			return new Notice[size];
		}
	};
	
	

	/**
	 * Reads the nine strings in the same order writeToParcel wrote them.
	 */
	public Notice(Parcel source) {
		this.remind = source.readString();
		this.id = source.readString();
		this.title = source.readString();
		this.content = source.readString();
		this.notice_pic = source.readString();
		this.source = source.readString();
		this.notice_type = source.readString();
		this.show_time = source.readString();
		this.isread=source.readString();
	}

	public String getRemind() {
		// null becomes "" and other values are trimmed, so " Hi " gives "Hi".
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
	
	
	
	
}
