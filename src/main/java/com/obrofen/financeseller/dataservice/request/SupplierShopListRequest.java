/*
 * Request for the api/supplier/shop_list path with contract_id, shop_name and a pageindex that
 * defaults to "1".
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 获取会员可添加的供应链门店请求
 */
public class SupplierShopListRequest extends BaseRequest {
    @Expose
    private String contract_id;

    /**
     * Because pageindex is initialised at its declaration, both constructors leave it as "1" until
     * setPageindex replaces it.
     */
    @Expose
    private String pageindex = "1";
    @Expose
    private String shop_name;

    public SupplierShopListRequest() {
    }

    public SupplierShopListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/supplier/shop_list";
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;

    }

    /**
     * shop_name stays null unless set, which leaves only contract_id and pageindex filled.
     */
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;

    }
}
