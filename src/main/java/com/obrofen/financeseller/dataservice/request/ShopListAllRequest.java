/*
 * Request for the api/shop/list_all path with an Expose-marked page index, name filter,
 * coordinates and an exclude_contract_id string. Both constructors exist; the no-arg one runs
 * BaseRequest's no-arg constructor without a Context.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ShopListAllRequest extends BaseRequest {
    @Expose
    private String pageindex;
    @Expose
    private String shop_name;
    @Expose
    private String gd_lat;
    @Expose
    private String gd_lon;
    @Expose
    private String exclude_contract_id;

    public ShopListAllRequest(Context mContext) {
        super(mContext);
    }

    public ShopListAllRequest() {
    }

    @Override
    public String getCmd() {
        return "api/shop/list_all";
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * exclude_contract_id is independent of the other filters; setting it alone leaves shop_name
     * and the coordinates null.
     */
    public void setExclude_contract_id(String exclude_contract_id) {
        this.exclude_contract_id = exclude_contract_id;
    }

    public void setGd_lat(String gd_lat) {
        this.gd_lat = gd_lat;
    }

    public void setGd_lon(String gd_lon) {
        this.gd_lon = gd_lon;
    }
}
