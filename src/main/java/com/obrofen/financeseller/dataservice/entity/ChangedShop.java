/*
 * Holds one contract change record: what changed and why, scanned images, review status and
 * reason, creation details, and a list of shops that Gson fills from the JSON key "data".
 * Instances move between Android components as a Parcelable, where writeToParcel and the Parcel
 * constructor must handle fields in the same order and CREATOR rebuilds objects through that
 * constructor. String getters turn null into "" and trim whitespace, so callers get no null from
 * them, while the list getters hand back the stored reference unchanged.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangedShop implements Parcelable {

    private String extra_contract_id;//合同id
    private String create_person;//创建人
    private String change_content;//变更内容
    private String change_reason;//变更说明
    private List<Image> img;//合同扫描电子件
    private String examine_status;//审核状态
    private String examine_status_value;
    private String examine_reason;//审核原因
    private String create_time;//创建时间
    /**
     * Gson assigns this field from the JSON "data" array by reflection; the class has no setter
     * for it.
     */
    @SerializedName("data")
    private List<Shop> shops;

    public ChangedShop() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so reordering either side shifts every later value into the wrong field.
     */
    public ChangedShop(Parcel source) {
        this.extra_contract_id = source.readString();
        this.create_person = source.readString();
        this.change_content = source.readString();
        this.change_reason = source.readString();
        // readArrayList returns an ArrayList whose elements are unmarshalled with the given class
        // loader; a null list written by writeList reads back as null.
        this.img = source.readArrayList(ChangedShop.class.getClassLoader());
        this.examine_status = source.readString();
        this.examine_status_value = source.readString();
        this.examine_reason = source.readString();
        this.create_time = source.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeString(this.extra_contract_id);
        source.writeString(this.create_person);
        source.writeString(this.change_content);
        source.writeString(this.change_reason);
        // writeList stores the size followed by each element, so the constructor must read the
        // list at this same position.
        source.writeList(this.img);
        source.writeString(this.examine_status);
        source.writeString(this.examine_status_value);
        source.writeString(this.examine_reason);
        source.writeString(this.create_time);
    }

    public static final Creator<ChangedShop> CREATOR = new Creator<ChangedShop>() {

        @Override
        public ChangedShop createFromParcel(Parcel source) {
            return new ChangedShop(source);
        }

        @Override
        public ChangedShop[] newArray(int size) {
            return new ChangedShop[size];
        }
    };

    public String getExtra_contract_id() {
        // Example: "  C001 " comes back as "C001", and a null id comes back as "".
        return extra_contract_id == null ? "" : extra_contract_id.trim();
    }

    public String getCreate_person() {
        return create_person == null ? "" : create_person.trim();
    }

    public String getChange_content() {
        return change_content == null ? "" : change_content.trim();
    }

    public String getChange_reason() {
        return change_reason == null ? "" : change_reason.trim();
    }

    public List<Image> getImg() {
        // Returns the stored list itself, possibly null, so changes made by the caller show up in
        // this object.
        return img;
    }

    public String getExamine_status() {
        return examine_status == null ? "" : examine_status.trim();
    }

    public String getExamine_status_value() {
        return examine_status_value == null ? "" : examine_status_value.trim();
    }

    public String getExamine_reason() {
        return examine_reason == null ? "" : examine_reason.trim();
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time.trim();
    }

    public void setExtra_contract_id(String extra_contract_id) {
        this.extra_contract_id = extra_contract_id;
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

    public void setImg(List<Image> img) {
        this.img = img;
    }

    public void setExamine_status(String examine_status) {
        this.examine_status = examine_status;
    }

    public void setExamine_status_value(String examine_status_value) {
        this.examine_status_value = examine_status_value;
    }

    public void setExamine_reason(String examine_reason) {
        this.examine_reason = examine_reason;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<Shop> getShops() {
        // Null when the JSON had no "data" entry.
        return shops;
    }
}
