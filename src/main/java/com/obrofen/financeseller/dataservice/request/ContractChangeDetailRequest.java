/*
 * Requests one contract change by change_id, the only field declared here; it is the
 * contractchange counterpart of the changeshop detail request.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractChangeDetailRequest extends BaseRequest {

    @Expose
    private String change_id;

    public ContractChangeDetailRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractchange/detail";
    }

    public void setChange_id( String change_id ) {
        this.change_id = change_id;
    }
}
