/*
 * Change request that adds one Merchant and a list of images to the base Changed fields, and
 * parcels both after those fields.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;

import java.util.List;

public class ChangedMerchant extends Changed {
	private Merchant data;
	private List<Image> img;
	public ChangedMerchant() {
	}
	public ChangedMerchant(Parcel source) {
		super(source);
		// Fields are read after super(source) in the order writeToParcel writes them: first the
		// Merchant via readValue, null if none was written, then the image list, which is also
		// null if it was written as null.
		data = (Merchant) source.readValue(ChangedMerchant.class.getClassLoader());
		img = source.readArrayList(ChangedMerchant.class.getClassLoader());
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(data);
		dest.writeList(img);
	}
	/** Hides Changed.CREATOR, so that a parcel gives back this class with data and img. */
	public static final Creator<ChangedMerchant> CREATOR = new Creator<ChangedMerchant>() {
		@Override
		public ChangedMerchant createFromParcel(Parcel source) {
			return new ChangedMerchant(source);
		}
		@Override
		public ChangedMerchant[] newArray(int size) {
			return new ChangedMerchant[size];
		}
	};
	public Merchant getData() {
		return data;
	}
	public List<Image> getImg() {
		return img;
	}
}
