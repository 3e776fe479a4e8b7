/*
 * Requests one page from the "api/merchant/contractmerchantlist" path. pageindex is the only body
 * field, is passed as a string, and stays null until setPageindex runs.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractMerchantListRequest extends BaseRequest {

    /******************本类内部使用到的参数***************************/
    @Expose
    private String pageindex;


    public ContractMerchantListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/merchant/contractmerchantlist";
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }
}
