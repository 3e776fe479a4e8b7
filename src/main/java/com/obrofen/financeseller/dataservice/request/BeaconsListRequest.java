/*
 * Builds the paged Beacon list call for a contract, with an optional shop name or code keyword.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 合同Beacon列表获取
 */
public class BeaconsListRequest extends BaseRequest {

    public BeaconsListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/beacon/beaconslist";
    }

    @Expose
    private String shopnameorcode; //门店名称关键字

    @Expose
    private String contractid; //合同ID

    /**
     * Has no default, unlike page_index in BaseChangeListRequest, so the caller must set it.
     */
    @Expose
    private String pageindex; //页码

    public void setShopnameorcode(String shopnameorcode) {
        this.shopnameorcode = shopnameorcode;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }
}
