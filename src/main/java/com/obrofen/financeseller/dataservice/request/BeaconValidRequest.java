/*
 * Builds the Beacon verification report, sending the Beacon code together with supplier, contract,
 * shop, location and coordinate details, plus the common request fields. Each value is a string
 * set through its setter, and any field left unset stays null.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * beacon 验证上报
 */
public class BeaconValidRequest extends BaseRequest {

    public BeaconValidRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/beacon/valid";
    }

    /**
     * Longitude and latitude below are kept as strings, so callers format the numbers before
     * setting them.
     */
    @Expose
    private String beacons_code; //	beacons 硬件编码
    @Expose
    private String supplier_id;//	供应商 ID
    @Expose
    private String contract_id; //供应商合同 ID
    @Expose
    private String location; //详细位置（示例：北侧入口-300 米内-入口左侧）
    @Expose
    private String building;//	商圈/商业大厦的名称
    @Expose
    private String floor;//	楼层名称
    @Expose
    private String houseno;//	地铺对应的门牌号
    @Expose
    private String lng;//	经度
    @Expose
    private String lat;//纬度
    @Expose
    private String shop_id;//	门店 ID
    /**
     * Free text that adds to location; building, floor and houseno describe where the Beacon sits.
     */
    @Expose
    private String address_note;//详细位置补充说明

    public void setBeacons_code(String beacons_code) {
        this.beacons_code = beacons_code;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setHouseno(String houseno) {
        this.houseno = houseno;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setAddress_note(String address_note) {
        this.address_note = address_note;
    }
}
