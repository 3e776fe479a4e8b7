/*
 * Holds a work order as twenty-four fields (twenty strings, three lists and one Shop) and passes
 * it between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, pairing readString, readArrayList and readValue
 * with writeString, writeList and writeValue. Getters differ in how they default. Many trim and
 * replace null with an empty string, and two replace null without trimming. getShop_beacon_num
 * falls back to "0", and the rest return the field or list reference as stored.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 对接工单对象
 */
public class Job implements Parcelable {

    private String job_id; //工单id
    private String shop_name; //商户名称，加盟商不能更改
    private String addr; //地址
    private String apply_beacons_num; //申请信标数量，加盟商不能修改
    private String audit_status_desc; //审核状态
    private String job_type; //类型：1-申请；2-更换；3-挂失
    private String operate_status_desc;//操作状态
    /**
     * Stored as text, not a number; getCan_operate trims it, so a stored " 0 " comes back as "0".
     */
    private String can_operate; //0-还可以操作；1-不能操作了，无权限
    /**
     * The element strings travel through writeList and readArrayList. A null list stays null after
     * a round trip, so getOperateoption can return null.
     */
    private List<String> operateoption; //可操作权限
    private String job_number; //工单编号
    private String apply_user_id; //申请商家id
    private String apply_account; //申请帐号
    private String audit_status; //当前审核状态
    private String audit_note; //审批说明
    private String apply_note; //申请说明
    private List<Image> apply_img_list; //申请图集
    private Shop shop_info; //申请单对应的商户信息
    private String apply_user_name; //申请人名称
    private String create_time; //申请时间
    /**
     * 申请单对应的商家当前的有效数量
     */
    private String shop_beacon_num;

    //请求对接的供应商的id
    private String supplier_id;

    //操作状态
    private String operate_status;
    /**
     * Like operate_status and exec_img_list, this field has a getter but no setter, so within this
     * class it is assigned only by the Parcel constructor.
     */
    private String exec_note;
    private List<Image> exec_img_list;

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Leaves every field null. The defaulting getters turn those nulls into empty strings, or into
     * "0" for the beacon count.
     */
    public Job() {
    }

    /**
     * Mirrors writeToParcel step for step. A field read out of order takes another field's data,
     * and reading a string where a list was written corrupts every value after it. readArrayList
     * and readValue use this class's class loader to rebuild Image elements and the Shop object.
     */
    public Job(Parcel in) {
        job_id = in.readString();
        shop_name = in.readString();
        addr = in.readString();
        apply_beacons_num = in.readString();
        audit_status_desc = in.readString();

        job_type = in.readString();
        operate_status_desc = in.readString();
        can_operate = in.readString();
        operateoption = in.readArrayList(Job.class.getClassLoader());
        job_number = in.readString();
        apply_user_id = in.readString();
        apply_account = in.readString();
        audit_status = in.readString();
        audit_note = in.readString();
        apply_note= in.readString();
        apply_img_list = in.readArrayList(Job.class.getClassLoader());
        // readValue returns the object that writeValue stored, or null if shop_info was null; the
        // cast relies on that object being a Shop.
        shop_info = (Shop) in.readValue(Job.class.getClassLoader());
        apply_user_name = in.readString();
        create_time = in.readString();
        shop_beacon_num = in.readString();
        supplier_id = in.readString();
        operate_status = in.readString();
        exec_note = in.readString();
        exec_img_list = in.readArrayList(Job.class.getClassLoader());

    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. writeValue records a type
     * tag before shop_info so that readValue can rebuild it, which requires Shop to be a type
     * Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeString(job_id);
        source.writeString(shop_name);
        source.writeString(addr);
        source.writeString(apply_beacons_num);
        source.writeString(audit_status_desc);

        source.writeString(job_type);
        source.writeString(operate_status_desc);
        source.writeString(can_operate);
        source.writeList(operateoption);
        source.writeString(job_number);
        source.writeString(apply_user_id);
        source.writeString(apply_account);
        source.writeString(audit_status);
        source.writeString(audit_note);
        source.writeString(apply_note);
        source.writeList(apply_img_list);
        source.writeValue(shop_info);
        source.writeString(apply_user_name);
        source.writeString(create_time);
        source.writeString(shop_beacon_num);
        source.writeString(supplier_id);

        source.writeString(operate_status);
        source.writeString(exec_note);
        source.writeList(exec_img_list);


    }

    /**
     * Public static CREATOR that Android uses to unmarshal Job; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel source) {
            return new Job(source);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    /**
     * 工单id
     */
    public String getJob_id() {
        // Null becomes an empty string and whitespace is trimmed, so " J1 " returns "J1". Every
        // string getter up to getApply_note follows this rule.
        return job_id == null ? "" : job_id.trim();
    }

    /**
     * 商户名称，加盟商不能更改
     */
    public String getShop_name() {
        return shop_name == null ? "" : shop_name.trim();
    }
    /**
     * 地址
     */
    public String getAddr() {
        return addr == null ? "" : addr.trim();
    }

    /**
     * 申请信标数量，加盟商不能修改
     */
    public String getApply_beacons_num() {
        return apply_beacons_num == null ? "" : apply_beacons_num.trim();
    }


    /**
     * 类型：1-申请；2-更换；3-挂失
     */
    public String getJob_type() {
        return job_type == null ? "" : job_type.trim();
    }
    /**
     * 0-还可以操作；1-不能操作了
     */
    public String getCan_operate() {
        return can_operate == null ? "" : can_operate.trim();
    }
    /**
     * 可操作权限
     */
    public List<String> getOperateoption() {
        // Returns the stored list itself, not a copy, and it may be null. Changes a caller makes
        // to the list change this Job; getApply_img_list and getExec_img_list behave the same.
        return operateoption;
    }
    /**
     * 工单编号
     */
    public String getJob_number() {
        return job_number == null ? "" : job_number.trim();
    }
    /**
     * 申请商家id
     */
    public String getApply_user_id() {
        return apply_user_id == null ? "" : apply_user_id.trim();
    }

    /**
     * 申请帐号
     */
    public String getApply_account() {
        return apply_account == null ? "" : apply_account.trim();
    }
    /**
     * 当前审核状态
     */
    public String getAudit_status() {
        return audit_status == null ? "" : audit_status.trim();
    }
    /**
     * 审批说明
     */
    public String getAudit_note() {
        return audit_note == null ? "" : audit_note.trim();
    }
    /**
     * 申请说明
     */
    public String getApply_note() {
        return apply_note == null ? "" : apply_note.trim();
    }
    /**
     * 申请图集
     */
    public List<Image> getApply_img_list() {
        return apply_img_list;
    }
    /**
     * 申请单对应的商户信息
     */
    public Shop getShop_info() {
        return shop_info;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setApply_beacons_num(String apply_beacons_num) {
        this.apply_beacons_num = apply_beacons_num;
    }

    public void setAudit_status_desc(String audit_status_desc) {
        this.audit_status_desc = audit_status_desc;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public void setOperate_status_desc(String operate_status_desc) {
        this.operate_status_desc = operate_status_desc;
    }

    public void setCan_operate(String can_operate) {
        this.can_operate = can_operate;
    }

    public void setOperateoption(List<String> operateoption) {
        this.operateoption = operateoption;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public void setApply_user_id(String apply_user_id) {
        this.apply_user_id = apply_user_id;
    }

    public void setApply_account(String apply_account) {
        this.apply_account = apply_account;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public void setAudit_note(String audit_note) {
        this.audit_note = audit_note;
    }

    public void setApply_note(String apply_note) {
        this.apply_note = apply_note;
    }

    public void setApply_img_list(List<Image> apply_img_list) {
        this.apply_img_list = apply_img_list;
    }

    public void setShop_info(Shop shop_info) {
        this.shop_info = shop_info;
    }


    /**
     * Returns the raw field, so null passes through to the caller; getCreate_time, getSupplier_id,
     * getOperate_status and getExec_note behave the same.
     */
    public String getApply_user_name() {
        return apply_user_name;
    }

    public void setApply_user_name(String apply_user_name) {
        this.apply_user_name = apply_user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    /**
     * 商家当前可用的信标数量
     */
    public String getShop_beacon_num() {
        // Falls back to "0" rather than an empty string, so a missing count reads as zero. A
        // non-null value is returned untrimmed.
        return shop_beacon_num == null ? "0" : shop_beacon_num;
    }

    /**
     * 商家当前可用的信标数量
     */
    public void setShop_beacon_num(String shop_beacon_num) {
        this.shop_beacon_num = shop_beacon_num;
    }

    /**
     * Null becomes an empty string but whitespace is kept, so " ok " is returned unchanged;
     * getOperate_status_desc works the same way.
     */
    public String getAudit_status_desc() {
        return audit_status_desc == null ? "" : audit_status_desc;
    }

    public String getOperate_status_desc() {
        return operate_status_desc == null ? "" : operate_status_desc;
    }

    /**
     * 供应商id
     */
    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }


    public String getOperate_status(){
        return operate_status;
    }

    public String getExec_note(){

        return exec_note;
    }

    public List<Image> getExec_img_list(){
        return exec_img_list;
    }
}
