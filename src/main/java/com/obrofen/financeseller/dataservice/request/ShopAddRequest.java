/*
 * Request for the api/shop/add path that collects a new shop's name, short name, province and city
 * ids, address, gd_lat and gd_lon coordinates, contact numbers, status, category, area and a list
 * of Image entities. Every field is Expose-marked and can only be written through its setter. None
 * has a default, so an unset field stays null.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ShopAddRequest extends BaseRequest {
    @Expose
    private String shop_name;
    @Expose
    private String shop_sname;
    @Expose
    private String province_id;
    @Expose
    private String city_id;
    @Expose
    private String addr;
    @Expose
    private String gd_lat;
    @Expose
    private String gd_lon;
    @Expose
    private String mobile;
    @Expose
    private String reception_call;
    /**
     * bussiness_status is a plain String, so the caller supplies the exact value sent; no mapping
     * or check happens here.
     */
    @Expose
    private String bussiness_status;

    @Expose
    private String category_id;
    @Expose
    private String shop_area;
    @Expose
    private List<Image> shop_pics;

    /**
     * Keeps the caller's List reference rather than a copy, so images appended to it later are
     * included when the request is serialized.
     */
    public void setShop_pics(List<Image> shop_pics) {
        this.shop_pics = shop_pics;
    }

    public ShopAddRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/shop/add";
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

    public void setGd_lat(String gd_lat) {
        this.gd_lat = gd_lat;
    }

    public void setGd_lon(String gd_lon) {
        this.gd_lon = gd_lon;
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

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setShop_area(String shop_area) {
        this.shop_area = shop_area;
    }
}
