package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Shop category node: k is the id, v the label, child_list the second-level categories.
 */
public class Category implements Parcelable {
	private String k;
	private String v;
	private List<Category> child_list;

	public Category() {
	}

	/**
	 * Reads in the order writeToParcel writes. A null child list comes back as null.
	 */
	public Category(Parcel source) {
		k = source.readString();
		v = source.readString();
		child_list = source.readArrayList(Category.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(k);
		dest.writeString(v);
		dest.writeList(child_list);
	}

	public static final Creator<Category> CREATOR = new Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel source) {
			return new Category(source);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public List<Category> getChild_list() {
		return child_list;
	}

	public void setChild_list(List<Category> child_list) {
		this.child_list = child_list;
	}
}
