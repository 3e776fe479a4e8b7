package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;

import java.util.List;

public class ChangedContacter extends Changed {
	/**
	 * data and img have no setters, so only reflection can fill them.
	 */
	private Contact data;
	private List<Image> img;
	public ChangedContacter() {
	}
	public ChangedContacter(Parcel source) {
		super(source);
	}

	public Contact getData() {
		return data;
	}
	public List<Image> getImg() {
		return img;
	}

}
