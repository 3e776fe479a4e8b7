/*
 * Request for the api/shop/edit path that carries the same fields as ShopAddRequest plus shop_id.
 * The fields are declared in a different order, but Gson takes JSON keys from field names, so the
 * shared fields produce the same keys in both requests. Each field is Expose-marked and can only
 * be set through its setter.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ShopEditRequest extends BaseRequest {
    @Expose
    private String shop_name;
    @Expose
    private String shop_sname;
    @Expose
    private String shop_id;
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
    @Expose
    private String bussiness_status;

    @Expose
    private String shop_area;
    @Expose
    private String category_id;
    @Expose
    private String city_id;
    @Expose
    private String province_id;

    @Expose
    private List<Image> shop_pics;

    /**
     * Stores the given list reference itself, so later changes to that list show up in the
     * request.
     */
    public void setShop_pics(List<Image> shop_pics) {
        this.shop_pics = shop_pics;
    }

    public ShopEditRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/shop/edit";
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShop_sname(String shop_sname) {
        this.shop_sname = shop_sname;
    }

    /**
     * shop_id is the one field this class has beyond ShopAddRequest; if setShop_id is never
     * called, it stays null.
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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

    public void setShop_area(String shop_area) {
        this.shop_area = shop_area;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
}
