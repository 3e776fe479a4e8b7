/*
 * Request for the api/patrol/beacon_list path with Expose-marked shop_id and pageindex strings,
 * each filled by its setter. Only the Context constructor is declared, so Java gives no default
 * constructor and an instance always needs a Context.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class PatrolBeaconListRequest extends BaseRequest {

    @Expose
    private String shop_id;
    @Expose
    private String pageindex;

    public PatrolBeaconListRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/patrol/beacon_list";
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }
}
