/*
 * Builds a paged, filtered contract list query for "api/contract/list". It carries a merchant
 * name, option codes, an order, page index and size, and contract type codes. All six fields are
 * exposed and stay null until set; the paging values are strings, not numbers.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractListRequest extends BaseRequest{

    /******************本类内部使用到的参数***************************/
    @Expose
    private String merchantname;
    /**
     * Filter codes are int arrays, which Gson writes as JSON number arrays. The setter stores the
     * caller's array by reference.
     */
    @Expose
    private int[] selectoptions;
    @Expose
    private String order;
    @Expose
    private String pageindex;
    @Expose
    private String pagesize;
    @Expose
    private int[] contract_type;
    /******************请求****************************************/
    public ContractListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contract/list";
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

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setContract_type(int[] contract_type) {
        this.contract_type = contract_type;
    }
}
