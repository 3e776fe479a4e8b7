/*
 * Request with a single exposed field, base_contract_id, for the "api/contractv6/detail" path. The
 * id stays null until setBase_contract_id is called.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractDetailsRequest extends BaseRequest {

    /******************本类内部使用到的参数***************************/
    @Expose
    private String base_contract_id;

    public ContractDetailsRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractv6/detail";
    }

    public void setBase_contract_id(String base_contract_id) {
        this.base_contract_id = base_contract_id;
    }
}
