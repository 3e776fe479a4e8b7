/*
 * Carries the same filter fields as the contract list request, minus pagesize, for the
 * "api/contract/manage" path. Values are stored as given and stay null if never set.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractManageRequest extends BaseRequest {


    /******************本类内部使用到的参数***************************/
    @Expose
    private String merchantname;
    @Expose
    private int[] selectoptions;
    @Expose
    private String order;
    @Expose
    private String pageindex;
    /**
     * contract_type is an array of codes here, stored by reference like selectoptions.
     */
    @Expose
    private int[] contract_type;

    public ContractManageRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contract/manage";
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public void setSelectoptions(int[] selectoptions) {
        this.selectoptions = selectoptions;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setContract_type(int[] contract_type) {
        this.contract_type = contract_type;
    }
}
