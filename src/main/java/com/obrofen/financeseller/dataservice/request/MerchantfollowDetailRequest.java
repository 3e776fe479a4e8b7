/*
 * Request object for the api/merchantfollow/detail path; its only Expose-marked field, id, stays
 * null until setId fills it.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantfollowDetailRequest extends BaseRequest {

    @Expose
    private String id;


    public MerchantfollowDetailRequest() {
    }

    /**
     * This constructor hands the Context up to BaseRequest, while the no-arg one leaves
     * BaseRequest's own no-arg constructor to run.
     */
    public MerchantfollowDetailRequest(Context mContext) {

        super(mContext);
    }

    @Override
    public String getCmd ( ) {
        return "api/merchantfollow/detail";
    }

    public void setId(String id) {
        this.id = id;

    }
}
