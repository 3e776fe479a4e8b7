package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;

import java.util.List;

public class ChangedBeacon extends Changed {
	/**
	 * data and img have no setters, so only reflection can fill them.
	 */
	private List<Beacon> data;
	private List<Image> img;
	public ChangedBeacon() {
	}
	public ChangedBeacon(Parcel source) {
		super(source);
	}
	
	public List<Beacon> getData() {
		return data;
	}
	public List<Image> getImg() {
		return img;
	}
}
