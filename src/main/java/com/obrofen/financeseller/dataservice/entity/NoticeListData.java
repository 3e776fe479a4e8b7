/*
 * Holds one page of notices plus a next-page marker, filled by Gson from a JSON object whose list
 * is under "data", and parceled as the marker followed by the list.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeListData implements Parcelable {
	
	
	private String nextpage;
	@SerializedName("data")
	private List<Notice> notices;

	public NoticeListData() {
	}

	public NoticeListData(Parcel source) {
		this.nextpage = source.readString();
		// The class loader lets the Parcel find Notice and its CREATOR for each list element.
		this.notices = source
				.readArrayList(NoticeListData.class.getClassLoader());
	}

	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nextpage);
		// writeList writes each Notice with writeValue, which also handles a null list.
		dest.writeList(notices);
	}
	
	public static final Creator<NoticeListData> CREATOR = new Creator<NoticeListData>() {
		@Override
		public NoticeListData createFromParcel(Parcel source) {
			return new NoticeListData(source);
		}

		@Override
		public NoticeListData[] newArray(int size) {
			return new NoticeListData[size];
		}
	};
	
	/**
	 * A stored "0" is reported as ""; any other value, including null, passes through unchanged.
	 * Example: "0" gives "", "2" gives "2", and null gives null.
	 */
	public String getNextpage() {
		return "0".equals(nextpage) ? "" : nextpage;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
	
	
}
