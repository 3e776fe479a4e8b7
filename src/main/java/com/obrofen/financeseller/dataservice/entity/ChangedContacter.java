/*
 * Change request that adds one Contact and a list of images to the base Changed fields, and writes
 * both to the parcel after those fields.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;

import java.util.List;

public class ChangedContacter extends Changed {
	private Contact data;
	private List<Image> img;
	public ChangedContacter() {
	}
	public ChangedContacter(Parcel source) {
		super(source);
		// readValue yields whatever writeValue stored, null included, and the cast assumes it was
		// a Contact. The base fields must be read first by super(source).
		data = (Contact) source.readValue(ChangedContacter.class.getClassLoader());
		img = source.readArrayList(ChangedContacter.class.getClassLoader());
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(data);
		dest.writeList(img);
	}
	/** Hides Changed.CREATOR, so that a parcel gives back this class with data and img. */
	public static final Creator<ChangedContacter> CREATOR = new Creator<ChangedContacter>() {
		@Override
		public ChangedContacter createFromParcel(Parcel source) {
			return new ChangedContacter(source);
		}
		@Override
		public ChangedContacter[] newArray(int size) {
			return new ChangedContacter[size];
		}
	};

	public Contact getData() {
		return data;
	}
	public List<Image> getImg() {
		return img;
	}

}
