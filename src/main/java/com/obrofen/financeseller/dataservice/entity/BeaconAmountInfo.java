/*
 * Carries three string values as a Parcelable. writeToParcel and the Parcel constructor handle
 * them in the same fixed order, and CREATOR rebuilds instances from a parcel. Getters turn null
 * into an empty string and trim, while setters store values unchanged.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BeaconAmountInfo implements Parcelable {
	private String beacon_amount_pre;
	private String beacon_amount;
	private String beacon_img;
	public BeaconAmountInfo() {
	}
	/**
	 * Reads beacon_amount_pre, beacon_amount and beacon_img in the order writeToParcel writes
	 * them. Changing the order on one side alone swaps values between fields.
	 */
	public BeaconAmountInfo(Parcel source) {
		beacon_amount_pre = source.readString();
		beacon_amount = source.readString();
		beacon_img = source.readString();
	}
		/**
     * 返回当前对象的内容描述。如果含有文件描述符，返回1，否则返回0，几乎所有情况都返回0。
     */
    @Override
    public int describeContents() {
		return 0;
	}
    
    /**
     * 将当前对象写入序列化结构中，其中的flags标志是0或者1,为1时标示当前对象需要作为返回值返回，不能立即释放资源，几乎所有情况都为0。
     * @param source
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel source, int flags) {
		source.writeString(beacon_amount_pre);
		source.writeString(beacon_amount);
		source.writeString(beacon_img);
	}
    
    //Parcelable接口实现后 静态变量CREATOR不能少 且名称不能不对
  	//否则 出现异常：android.os.BadParcelableException: Parcelable protocol requires the CREATOR object to be static on class
	public static final Creator<BeaconAmountInfo> CREATOR = new Creator<BeaconAmountInfo>() {
		@Override
		public BeaconAmountInfo createFromParcel(Parcel source) {
			return new BeaconAmountInfo(source);
		}
		@Override
		public BeaconAmountInfo[] newArray(int size) {
			return new BeaconAmountInfo[size];
		}
	};
	/**
	 * A stored " 10 " reads as "10" and a stored null reads as "". The value written to the parcel
	 * stays untrimmed.
	 */
	public String getBeacon_amount_pre() {
		if(beacon_amount_pre==null){
			return "";
		}	
		return beacon_amount_pre.trim();
	}
	public String getBeacon_amount() {
		if(beacon_amount==null){
			return "";
		}	
		return beacon_amount.trim();
	}
	public String getBeacon_img() {
		if(beacon_img==null){
			return "";
		}	
		return beacon_img.trim();
	}
	public void setBeacon_amount_pre(String beacon_amount_pre) {
		this.beacon_amount_pre = beacon_amount_pre;
	}
	public void setBeacon_amount(String beacon_amount) {
		this.beacon_amount = beacon_amount;
	}
	public void setBeacon_img(String beacon_img) {
		this.beacon_img = beacon_img;
	}
}
