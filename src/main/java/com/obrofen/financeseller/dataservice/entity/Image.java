package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Server image record. image and thumbnail are URLs to show; image_path and thumbnail_path are the
 * server paths sent back. Exposed because image lists go out inside requests.
 */
public class Image implements Parcelable {
	@Expose
	private String image;
	@Expose
	private String thumbnail;
	@Expose
	private String image_path;
	@Expose
	private String thumbnail_path;

	public Image() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Image(Parcel source) {
		image = source.readString();
		thumbnail = source.readString();
		image_path = source.readString();
		thumbnail_path = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeString(thumbnail);
		dest.writeString(image_path);
		dest.writeString(thumbnail_path);
	}

	public static final Creator<Image> CREATOR = new Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel source) {
			return new Image(source);
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getImage_path() {
		return image_path;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}
}
