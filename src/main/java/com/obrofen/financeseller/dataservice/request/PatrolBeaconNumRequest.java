/*
 * Request for the api/patrol/beacon_num path holding Expose-marked shop_id and pageindex fields;
 * only the Context constructor exists, so it is always built with one.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class PatrolBeaconNumRequest extends BaseRequest {

    @Expose
    private String shop_id;
    @Expose
    private String pageindex;

    public PatrolBeaconNumRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/patrol/beacon_num";
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
