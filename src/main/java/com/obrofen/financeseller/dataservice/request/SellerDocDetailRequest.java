/*
 * Request holding an Expose-marked int id, with getCmd returning api/salesinfo/list.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class SellerDocDetailRequest extends BaseRequest {
    /**
     * Because id is a primitive it defaults to 0 and Gson always writes it, so an unset id goes
     * out as 0.
     */
    @Expose
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public SellerDocDetailRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/salesinfo/list";
    }


}
