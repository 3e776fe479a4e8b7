/*
 * Request for the api/shop/detail path whose single Expose-marked shop_id is set through
 * setShop_id; declaring the field after the constructor changes nothing.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ShopDetailRequest extends  BaseRequest{

    public ShopDetailRequest(Context mContext) {
        super(mContext);
    }

    @Expose
    private String shop_id;
    @Override
    public String getCmd() {
        return "api/shop/detail";
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
