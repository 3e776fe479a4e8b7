/*
 * Base record of one submitted change request: who sent it, when, what changed and why, and its
 * review status and reason, with optional beacon amount info and a beacon list. It is a Parcelable
 * whose writeToParcel and Parcel constructor handle the fields in one fixed order, and subclasses
 * append their own fields after calling these. The string getters that have a setter map null to
 * an empty string and trim, while examine_status_value and extra_contract_id are returned raw.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Changed implements Parcelable {
	/**
	 * Rebuilds a plain Changed from a parcel. A parcel written by a subclass must be read with
	 * that subclass's CREATOR, because this one stops after extra_contract_id.
	 */
	public static final Creator<Changed> CREATOR = new Creator<Changed>() {
		@Override
		public Changed createFromParcel(Parcel source) {
			return new Changed(source);
		}
		@Override
		public Changed[] newArray(int size) {
			return new Changed[size];
		}
	};
	private String change_id;// 变更id
	private String create_person;// 上送人
	private String change_content;// 变更内容
	private String change_reason;// 变更原因
	private String examine_status;// 审核状态
	private String examine_status_value;// 审核状态
	private String examine_reason;// 审批不通过原因
	private String create_time;// 上送时间
	private BeaconAmountInfo beacon_amount_info;// 变更内容
	private List<Beacon> beacon_info;// 变更内容
	private String extra_contract_id;//额外合同id
	public Changed() {
	}
	/**
	 * Reads the eight strings, then the amount info, then the beacon list, then extra_contract_id,
	 * matching writeToParcel. The class loader given is used to find the stored element classes. A
	 * null list written with writeList comes back as null, and the list is assigned unchecked, so
	 * its elements are whatever types were written.
	 */
	public Changed(Parcel source) {
		change_id = source.readString();
		create_person = source.readString();
		change_content = source.readString();
		change_reason = source.readString();
		examine_status = source.readString();
		examine_status_value = source.readString();
		examine_reason = source.readString();
		create_time = source.readString();
		beacon_amount_info = (BeaconAmountInfo) source.readValue(Changed.class.getClassLoader());
		beacon_info = source.readArrayList(Changed.class.getClassLoader());
		extra_contract_id = source.readString();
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
		source.writeString(change_id);
		source.writeString(create_person);
		source.writeString(change_content);
		source.writeString(change_reason);
		source.writeString(examine_status);
		source.writeString(examine_status_value);
		source.writeString(examine_reason);
		source.writeString(create_time);
		// writeValue tags the object with its type so that readValue can rebuild it, and writeList
		// writes each element the same way, null entries included.
		source.writeValue(beacon_amount_info);
		source.writeList(beacon_info);
		source.writeString(extra_contract_id);
	}
	
	public String getChange_id() {
		if(change_id==null){
			return "";
		}
		return change_id.trim();
	}
	
	public String getCreate_person() {
		if(create_person==null){
			return "";
		}
		return create_person.trim();
	}
	
	public String getChange_content() {
		if(change_content==null){
			return "";
		}
		return change_content.trim();
	}
	
	public String getChange_reason() {
		if(change_reason==null){
			return "";
		}
		return change_reason.trim();
	}

	public String getExamine_status() {
		if(examine_status==null){
			return "";
		}
		return examine_status.trim();
	}

	public String getExamine_reason() {
		if(examine_reason==null){
			return "";
		}
		return examine_reason.trim();
	}
	
	public String getCreate_time() {
		if(create_time==null){
			return "";
		}
		return create_time.trim();
	}

	/**
	 * Returned as stored, so this is null when nothing was set or parceled.
	 */
	public BeaconAmountInfo getBeacon_amount_info() {
		return beacon_amount_info;
	}

	public List<Beacon> getBeacon_info() {
		return beacon_info;
	}

	public void setChange_id(String change_id) {
		this.change_id = change_id;
	}

	public void setCreate_person(String create_person) {
		this.create_person = create_person;
	}

	public void setChange_content(String change_content) {
		this.change_content = change_content;
	}

	public void setChange_reason(String change_reason) {
		this.change_reason = change_reason;
	}

	public void setExamine_status(String examine_status) {
		this.examine_status = examine_status;
	}

	public void setExamine_reason(String examine_reason) {
		this.examine_reason = examine_reason;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setBeacon_amount_info(BeaconAmountInfo beacon_amount_info) {
		this.beacon_amount_info = beacon_amount_info;
	}

	public void setBeacon_info(List<Beacon> beacon_info) {
		this.beacon_info = beacon_info;
	}

	/**
	 * examine_status_value and extra_contract_id have no setters in this class. The Parcel
	 * constructor is the only code here that assigns them, and their getters can return null.
	 */
	public String getExamine_status_value() {
		return examine_status_value;
	}

	public String getExtra_contract_id() {
		return extra_contract_id;
	}
}
