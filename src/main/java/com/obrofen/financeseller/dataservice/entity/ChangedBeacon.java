/*
 * Change request that carries a list of beacons and a list of images in addition to the base
 * Changed fields; both lists are parceled after the base fields.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;

import java.util.List;

public class ChangedBeacon extends Changed {
	private List<Beacon> data;
	private List<Image> img;
	public ChangedBeacon() {
	}
	/**
	 * super(source) must run first because the parcel holds the base fields ahead of data and img,
	 * which is the order writeToParcel uses.
	 */
	public ChangedBeacon(Parcel source) {
		super(source);
		data = source.readArrayList(ChangedBeacon.class.getClassLoader());
		img = source.readArrayList(ChangedBeacon.class.getClassLoader());
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(data);
		dest.writeList(img);
	}
	/** Hides Changed.CREATOR, so that a parcel gives back this class with data and img. */
	public static final Creator<ChangedBeacon> CREATOR = new Creator<ChangedBeacon>() {
		@Override
		public ChangedBeacon createFromParcel(Parcel source) {
			return new ChangedBeacon(source);
		}
		@Override
		public ChangedBeacon[] newArray(int size) {
			return new ChangedBeacon[size];
		}
	};
	
	public List<Beacon> getData() {
		return data;
	}
	public List<Image> getImg() {
		return img;
	}
}
