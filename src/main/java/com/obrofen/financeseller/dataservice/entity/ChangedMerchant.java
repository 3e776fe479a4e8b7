package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;

import java.util.List;

public class ChangedMerchant extends Changed {
	/**
	 * data and img have no setters, so only reflection can fill them.
	 */
	private Merchant data;
	private List<Image> img;
	public ChangedMerchant() {
	}
	public ChangedMerchant(Parcel source) {
		super(source);
	}
	public Merchant getData() {
		return data;
	}
	public List<Image> getImg() {
		return img;
	}
}
