/*
 * Requests the changeshop detail path for a single change_id, which is the only field this class
 * declares for serialization.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ChangeshopdetailRequest extends BaseRequest {
    @Expose
    private String change_id;

    public ChangeshopdetailRequest() {
    }

    public ChangeshopdetailRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/changeshop/detail";
    }

    public void setChange_id( String change_id ) {
        this.change_id = change_id;
    }
}
