/*
 * Sends a single contract_id to the "api/contractinfo/submit" path. The id stays null until
 * setContract_id is called, and either constructor can be used.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractinfoSubmitRequest extends BaseRequest{



    /******************本类内部使用到的参数***************************/
    @Expose
    private String contract_id;


    public ContractinfoSubmitRequest(){
    }

    public ContractinfoSubmitRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractinfo/submit";
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }
}
