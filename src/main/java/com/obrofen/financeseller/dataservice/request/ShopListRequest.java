/*
 * Request for the api/shop/list path combining paging, a name filter, a list of category ids, an
 * ordering type, coordinates and a city id, all Expose-marked. It has only the Context
 * constructor.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ShopListRequest extends BaseRequest {
    @Expose
    private String pageindex;
    @Expose
    private String shop_name;
    @Expose
    private List<String> category_id_list;
    @Expose
    private String order_by_type;
    @Expose
    private String gd_lat;
    @Expose
    private String gd_lon;
    @Expose
    private String city_id;

    public ShopListRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/shop/list";
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * Keeps the caller's List reference. An empty list and null are different states: Gson writes
     * an empty list as [], while a null field follows the Gson instance's null settings.
     */
    public void setCategory_id_list(List<String> category_id_list) {
        this.category_id_list = category_id_list;
    }

    /**
     * order_by_type is passed through as given; nothing here checks it against a set of values.
     */
    public void setOrder_by_type(String order_by_type) {
        this.order_by_type = order_by_type;
    }

    public void setGd_lat(String gd_lat) {
        this.gd_lat = gd_lat;
    }

    public void setGd_lon(String gd_lon) {
        this.gd_lon = gd_lon;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
