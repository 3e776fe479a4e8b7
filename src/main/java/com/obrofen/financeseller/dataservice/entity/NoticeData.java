/*
 * Wraps two flag strings and an optional Notice for parceling. The notice goes through writeValue
 * and readValue, so a null notice comes back as null.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeData implements Parcelable {
	
	
	private String has_new_notice;
	/**
	 * 标识是否有待处理的强制公告
	 */
	private String has_dialog_notice;
	
	private Notice notice;

	public NoticeData() {
	}

	public NoticeData(Parcel source) {
		this.has_new_notice = source.readString();
		this.has_dialog_notice = source.readString();
		// readValue uses the class name recorded by writeValue and this class loader to find
		// Notice's CREATOR; the result is cast to Notice.
		this.notice = (Notice) source.readValue(NoticeData.class.getClassLoader());
	}

	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(has_new_notice);
		dest.writeString(has_dialog_notice);
		// writeValue writes a type tag, and for a Parcelable its class name, ahead of the notice's
		// own fields.
		dest.writeValue(notice);
	}
	
	public static final Creator<NoticeData> CREATOR = new Creator<NoticeData>() {
		@Override
		public NoticeData createFromParcel(Parcel source) {
			return new NoticeData(source);
		}

		@Override
		public NoticeData[] newArray(int size) {
			return new NoticeData[size];
		}
	};
	
	public String getHas_new_notice() {
		// null becomes "" and other values are trimmed, so callers can compare without a null
		// check.
		return has_new_notice == null ? "" : has_new_notice.trim();
	}

	public String getHas_dialog_notice() {
		return has_dialog_notice == null ? "" : has_dialog_notice.trim();
	}

	public Notice getNotice() {
		// May be null, either when unset or when a null notice was parceled.
		return notice;
	}

	public void setHas_new_notice(String has_new_notice) {
		this.has_new_notice = has_new_notice;
	}

	public void setHas_dialog_notice(String has_dialog_notice) {
		this.has_dialog_notice = has_dialog_notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}
	
	
	
	
}
