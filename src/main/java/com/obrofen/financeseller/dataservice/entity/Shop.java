/*
 * Holds one shop record and passes it between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order that writeToParcel writes them, so the two lists
 * must change together. Most string getters turn null into "" and trim the value, and getShop_id
 * falls back to id when shop_id is null. The selection flag, the contract flag and custom_title
 * live only in memory and are never written to the parcel.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 门店
 */
public class Shop implements Parcelable {

    /**
     * Not written to the parcel, so a Shop rebuilt through CREATOR always starts unselected.
     */
    private boolean isSelect = false;//是否选中 自定义字段
    /**
     * Also not parceled, so it resets to false on any copy rebuilt from a Parcel.
     */
    private boolean isNotHe=false;//是否合同签约不通过

    private String shop_id;//门店主键ID
    /**
     * Read only by getShop_id, and only when shop_id is null; an empty shop_id does not trigger
     * the fallback.
     */
    private String id;//门店ID，shop_id 为空时使用
    private String shop_name;//门店全称
    private String shop_sname;//门店简称
    private String province_id;//所在省编码
    private String city_id;//所在市编码
    private String addr;//详细地址
    private String category_id;//门店类型对应 category_id 字段， 参考行业列表
    private String mobile;//门店联系人手机
    private String reception_call;//门店前台座机号码
    private String bussiness_status;//营业状态
    private String bussiness_status_desc;//营业状态说明
    private String shop_area;//门店面积
    private String creator_id;//创建人用户ID
    private String create_time;//创建时间，格式: YYYY-MM-DD HH:MM:SS
    private String is_can_edit;//值 2：可审核  1：无需审核 3:审核中
    private String gd_lat;//高德纬度
    private String gd_lon;//高德经度
    private String distance;//当前位置距离门店的距离，米
    private String city_name;//当前门店所在的城市名称
    /**
     * Starts as "" and is not parceled, so both the no-arg constructor and a Parcel copy give ""
     * here.
     */
    private String custom_title="";//titlebar--电话号码
    private String job_id;//月拜访量
    private String install_count;//安装量
    private String beacon_count;//碰一碰安装量

    private String province_name;//门店所属省
    private List<Image> shop_pics;//门店图片列表
    /**
     * Written with writeList and read back with readArrayList, so a null list stays null and a
     * non-null list comes back as a new ArrayList.
     */
    private List<String> operateoption; //操作，是否可编辑增加移机

    private String mobile_mask;
    private String reception_call_mask;
    private String supplier_id;
    private String contract_id;
    private String merchant_id;
    private String shop_category;

    /**
     * Parcel.writeList throws at runtime for element types it cannot write, so Category must be a
     * type the Parcel accepts.
     */
    private List<Category> catetory_info_list; //门店类型对应列表

    public List<Image> getShop_pics() {
        return shop_pics;
    }

    /**
     * Android uses this to rebuild Shop objects from a Parcel; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    public Shop() {
    }

    /**
     * Each read must sit at the same position as its write in writeToParcel; moving or adding one
     * field on only one side shifts every later field and mixes up the strings.
     */
    public Shop(Parcel source) {
        shop_id = source.readString();
        id = source.readString();
        shop_name = source.readString();
        shop_sname = source.readString();
        province_id = source.readString();
        city_id = source.readString();
        addr = source.readString();
        category_id = source.readString();
        mobile = source.readString();
        reception_call = source.readString();
        bussiness_status = source.readString();
        bussiness_status_desc = source.readString();
        shop_area = source.readString();
        creator_id = source.readString();
        create_time = source.readString();
        is_can_edit = source.readString();
        gd_lat = source.readString();
        gd_lon = source.readString();
        distance = source.readString();
        city_name = source.readString();
        // The class loader resolves list elements of custom types; plain strings need none, but
        // one loader serves every element in the list.
        operateoption = source.readArrayList(Shop.class.getClassLoader());
        catetory_info_list = source.readArrayList(Shop.class.getClassLoader());
        job_id = source.readString();
        install_count = source.readString();
        beacon_count = source.readString();
        province_name = source.readString();
        mobile_mask = source.readString();
        reception_call_mask = source.readString();
        supplier_id = source.readString();
        contract_id = source.readString();
        merchant_id = source.readString();
        shop_category = source.readString();
        // Read last because writeToParcel writes shop_pics last; Image elements are rebuilt
        // through the loader given here.
        shop_pics = source.readArrayList(Contract.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        // New fields should be appended at the same point here and in the Parcel constructor to
        // keep the stream aligned.
        source.writeString(shop_id);
        source.writeString(id);
        source.writeString(shop_name);
        source.writeString(shop_sname);
        source.writeString(province_id);
        source.writeString(city_id);
        source.writeString(addr);
        source.writeString(category_id);
        source.writeString(mobile);
        source.writeString(reception_call);
        source.writeString(bussiness_status);
        source.writeString(bussiness_status_desc);
        source.writeString(shop_area);
        source.writeString(creator_id);
        source.writeString(create_time);
        source.writeString(is_can_edit);
        source.writeString(gd_lat);
        source.writeString(gd_lon);
        source.writeString(distance);
        source.writeString(city_name);
        source.writeList(operateoption);
        source.writeList(catetory_info_list);
        source.writeString(job_id);
        source.writeString(install_count);
        source.writeString(beacon_count);
        source.writeString(province_name);
        source.writeString(mobile_mask);
        source.writeString(reception_call_mask);
        source.writeString(supplier_id);
        source.writeString(contract_id);
        source.writeString(merchant_id);
        source.writeString(shop_category);
        source.writeList(shop_pics);
    }


    public String getShop_id() {
        // Example: shop_id null and id " 12 " gives "12"; both null gives ""; shop_id " 7" gives
        // "7" without looking at id.
        return shop_id == null ? (id == null ? "" : id.trim()) : shop_id.trim();
    }

    public String getShop_name() {
        // Like the getters below it, this turns null into "" and trims spaces, so callers never
        // receive null.
        return shop_name == null ? "" : shop_name.trim();
    }

    public String getShop_sname() {
        return shop_sname == null ? "" : shop_sname.trim();
    }

    public String getProvince_id() {
        return province_id == null ? "" : province_id.trim();
    }

    public String getCity_id() {
        return city_id == null ? "" : city_id.trim();
    }

    public String getAddr() {
        return addr == null ? "" : addr.trim();
    }

    public String getCategory_id() {
        return category_id == null ? "" : category_id.trim();
    }

    public String getMobile() {
        return mobile == null ? "" : mobile.trim();
    }

    public String getReception_call() {
        return reception_call == null ? "" : reception_call.trim();
    }

    public String getBussiness_status() {
        return bussiness_status == null ? "" : bussiness_status.trim();
    }

    public String getBussiness_status_desc() {
        return bussiness_status_desc == null ? "" : bussiness_status_desc.trim();
    }

    public String getShop_area() {
        return shop_area == null ? "" : shop_area.trim();
    }

    public String getCreator_id() {
        return creator_id == null ? "" : creator_id.trim();
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time.trim();
    }

    public String getIs_can_edit() {
        return is_can_edit == null ? "" : is_can_edit.trim();
    }

    public String getGd_lat() {
        return gd_lat == null ? "" : gd_lat.trim();
    }

    public String getGd_lon() {
        return gd_lon == null ? "" : gd_lon.trim();
    }

    public String getDistance() {
        return distance == null ? "" : distance.trim();
    }

    public List<String> getOperateoption() {
        // Returns the stored list itself, or null, so changes a caller makes to it also change
        // this Shop.
        return operateoption;
    }


    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_sname(String shop_sname) {
        this.shop_sname = shop_sname;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReception_call(String reception_call) {
        this.reception_call = reception_call;
    }

    public void setBussiness_status(String bussiness_status) {
        this.bussiness_status = bussiness_status;
    }

    public void setBussiness_status_desc(String bussiness_status_desc) {
        this.bussiness_status_desc = bussiness_status_desc;
    }

    public void setShop_area(String shop_area) {
        this.shop_area = shop_area;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setIs_can_edit(String is_can_edit) {
        this.is_can_edit = is_can_edit;
    }

    public void setGd_lat(String gd_lat) {
        this.gd_lat = gd_lat;
    }

    public void setGd_lon(String gd_lon) {
        this.gd_lon = gd_lon;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setOperateoption(List<String> operateoption) {
        this.operateoption = operateoption;
    }

    public List<Category> getCatetory_info_list() {
        return catetory_info_list;
    }

    public String getCity_name() {
        // Unlike the trimmed getters, this returns the raw value and can return null.
        return city_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isNotHe() {
        return isNotHe;
    }

    public void setNotHe(boolean isNothe) {
        this.isNotHe = isNothe;
    }

    public String getCustom_title() {
        return custom_title;
    }

    public void setCustom_title(String custom_title) {
        this.custom_title = custom_title;
    }

    public String getJob_id() {
        return job_id;
    }

    public String getInstall_count() {
        // Null or "" becomes "0", while blank text such as " " is returned unchanged, because
        // TextUtils.isEmpty checks only the length.
        return TextUtils.isEmpty(install_count) ? "0" : install_count;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getMobile_mask() {
        return mobile_mask;
    }

    public String getReception_call_mask() {
        return reception_call_mask;
    }

    public String getSupplier_id() {
        // This getter and the three after it turn null into "" but do not trim.
        return supplier_id == null ? "" : supplier_id;
    }

    public String getContract_id() {
        return contract_id == null ? "" : contract_id;
    }

    public String getMerchant_id() {
        return merchant_id == null ? "" : merchant_id;
    }

    public String getShop_category() {
        return shop_category == null ? "" : shop_category;
    }

    /**
     * 获取碰一碰安装量
     */
    public String getBeacon_count() {
        // A missing value gives "" here, whereas getInstall_count gives "0".
        return beacon_count == null ? "" : beacon_count;
    }
}
