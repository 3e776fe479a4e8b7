/*
 * Shared parameters for change-detail calls; subclasses give the endpoint path through getCmd.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 乙方变更页面参数
 */
public class BaseChangeDetailRequest extends BaseRequest {

    /**
     * Leaves mContext and the common fields unset; setContext must run before doRequest.
     */
    public BaseChangeDetailRequest() {
    }

    public BaseChangeDetailRequest(Context mContext) {
        super(mContext);
    }

    /**
     * Identifies which change record the detail call asks for.
     */
    @Expose
    private String change_id;

    public void setChange_id(String change_id) {
        this.change_id = change_id;
    }
}
