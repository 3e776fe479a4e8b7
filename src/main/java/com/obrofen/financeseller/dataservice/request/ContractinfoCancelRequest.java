/*
 * Names one contract by contractid for the "api/contractinfo/cancel" path.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractinfoCancelRequest extends BaseRequest {



    /******************本类内部使用到的参数***************************/
    @Expose
    private String contractid;


    /**
     * No-argument constructor that skips the Context one. It compiles only because BaseRequest has
     * an accessible no-argument constructor.
     */
    public ContractinfoCancelRequest(){
    }

    public ContractinfoCancelRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractinfo/cancel";
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }
}
