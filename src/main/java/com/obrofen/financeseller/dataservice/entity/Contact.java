/*
 * Contact person record exchanged with the server through Gson and passed between Android
 * components as a Parcelable. Fields marked @Expose are the ones a Gson built with
 * excludeFieldsWithoutExposeAnnotation reads and writes; createtime, isselect, id,
 * currentcontactertag and operateoption lack it and are then skipped, though all twenty-two fields
 * still go through the Parcel. The Parcel constructor and writeToParcel handle those fields in one
 * fixed order, and CREATOR calls that constructor. getName and getMobile fall back from name and
 * mobile to contacter_name and contacter_mobile, and clone makes a shallow copy.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Contact implements Parcelable, Cloneable {

    @Expose
    private String name;
    @Expose
    private String contacter_name;
    @Expose
    private String mobile;
    @Expose
    private String contacter_mobile;
    @Expose
    private String type;//联系人类型
    @Expose
    private String title;//联系人职务
    @Expose
    private String email;
    @Expose
    private String department;//联系人部门
    @Expose
    private String sex;
    @Expose
    private String tel;
    @Expose
    private String contract_id;
    @Expose
    private String merchant_id;
    @Expose
    private String contacter_id;
    @Expose
    private String change_fields;
    @Expose
    private String editflag;
    private String createtime;
    private String isselect;
    private String id;
    private String currentcontactertag;
    private List<String> operateoption;
    @Expose
    private String is_current_contacter;// 联系人是否经常联系
    @Expose
    private String deletable;

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setContacter_id(String contacter_id) {
        this.contacter_id = contacter_id;
    }

    public void setChange_fields(String change_fields) {
        this.change_fields = change_fields;
    }

    public Contact() {
    }

    /**
     * The order here must match writeToParcel exactly, not the declaration order; for example
     * createtime is declared late yet is the sixth value in both methods.
     */
    public Contact(Parcel in) {
        this.name = in.readString();
        this.contacter_name = in.readString();
        this.mobile = in.readString();
        this.contacter_mobile = in.readString();
        this.type = in.readString();
        this.createtime = in.readString();
        this.email = in.readString();
        this.department = in.readString();
        this.sex = in.readString();
        this.tel = in.readString();
        this.isselect = in.readString();
        this.id = in.readString();
        this.is_current_contacter = in.readString();
        this.currentcontactertag = in.readString();
        // Comes back as an ArrayList; a null list written by writeList reads back as null.
        this.operateoption = in.readArrayList(Contact.class.getClassLoader());
        this.contract_id = in.readString();
        this.merchant_id = in.readString();
        this.contacter_id = in.readString();
        this.change_fields = in.readString();
        this.editflag = in.readString();
        this.title = in.readString();
        this.deletable = in.readString();
    }

    public String getEditflag() {
        return editflag;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {

        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.contacter_name);
        dest.writeString(this.mobile);
        dest.writeString(this.contacter_mobile);
        dest.writeString(this.type);
        dest.writeString(this.createtime);
        dest.writeString(this.email);
        dest.writeString(this.department);
        dest.writeString(this.sex);
        dest.writeString(this.tel);
        dest.writeString(this.isselect);
        dest.writeString(this.id);
        dest.writeString(this.is_current_contacter);
        dest.writeString(this.currentcontactertag);
        dest.writeList(this.operateoption);
        dest.writeString(this.contract_id);
        dest.writeString(this.merchant_id);
        dest.writeString(this.contacter_id);
        dest.writeString(this.change_fields);
        dest.writeString(this.editflag);
        dest.writeString(this.title);
        dest.writeString(this.deletable);
    }

    public String getName() {
        // Uses name unless it is null or "", in which case contacter_name is used. Example: name
        // "" and contacter_name " Sam " gives "Sam"; both null gives "". A name of only spaces is
        // not empty to TextUtils.isEmpty, so it returns "" after trimming instead of falling back.
        return TextUtils.isEmpty(name) ? contacter_name == null ? "" : contacter_name.trim() : name.trim();
    }

    public String getMobile() {
        // Same fallback as getName, from mobile to contacter_mobile; a mobile of "   " yields ""
        // without using contacter_mobile.
        return TextUtils.isEmpty(mobile) ? contacter_mobile == null ? "" : contacter_mobile.trim() : mobile.trim();
    }

    public String getTitle() {
        return title == null ? "" : title.trim();
    }

    public String getType() {
        return type == null ? "" : type.trim();
    }

    public String getDeletable() {
        // Unlike the trimmed getters, this returns the raw value, which may be null.
        return deletable;
    }

    public String getCreatetime() {
        return createtime == null ? "" : createtime.trim();
    }

    public String getEmail() {
        return email == null ? "" : email.trim();
    }

    public String getDepartment() {
        return department == null ? "" : department.trim();
    }

    public String getSex() {
        return sex == null ? "" : sex.trim();
    }

    public String getTel() {
        return tel == null ? "" : tel.trim();
    }

    public String getIsselect() {
        return isselect == null ? "" : isselect.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setIsselect(String isselect) {
        this.isselect = isselect;
    }

    public String getId() {
        // Returns the raw id, possibly null and untrimmed, as do the other id and flag getters
        // below.
        return id;
    }

    public String getIs_current_contacter() {
        return is_current_contacter;
    }

    public void setIs_current_contacter(String is_current_contacter) {
        this.is_current_contacter = is_current_contacter;
    }

    public String getCurrentcontactertag() {
        return currentcontactertag;
    }

    public void setCurrentcontactertag(String currentcontactertag) {
        this.currentcontactertag = currentcontactertag;
    }

    public List<String> getOperateoption() {
        return operateoption;
    }

    public void setOperateoption(List<String> operateoption) {
        this.operateoption = operateoption;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getContacter_id() {
        return contacter_id;
    }

    public String getChange_fields() {
        return change_fields;
    }

    @Override
    public Contact clone() {
        Contact contact = null;
        try {
            contact = (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return contact;
    }
}
