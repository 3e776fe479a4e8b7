/*
 * Request for the api/contract/resigndetails path with two Expose-marked strings, old_contract_id
 * and merchant_id, set independently. Only a Context constructor is declared, so no instance
 * exists without one.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ReSignDetailsRequest extends BaseRequest {

    @Expose
    private String old_contract_id;
    @Expose
    private String merchant_id;

    public ReSignDetailsRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contract/resigndetails";
    }



    public void setOld_contract_id(String old_contract_id) {
        this.old_contract_id = old_contract_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
