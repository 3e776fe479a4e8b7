/*
 * Request for the api/merchantfollow/list path, carrying two Expose-marked strings, merchant_id
 * and page_index, each filled through its own setter; both stay null until set.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantfollowListRequest extends BaseRequest {

    @Expose
    private String merchant_id;
    @Expose
    private String page_index;

    public MerchantfollowListRequest() {
    }

    public MerchantfollowListRequest(Context mContext) {

        super(mContext);
    }

    @Override
    public String getCmd ( ) {
        return "api/merchantfollow/list";
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    /**
     * The page index is held as a String, so callers pass a value such as "2" rather than the int
     * 2.
     */
    public void setPage_index(String page_index) {
        this.page_index = page_index;

    }
}
