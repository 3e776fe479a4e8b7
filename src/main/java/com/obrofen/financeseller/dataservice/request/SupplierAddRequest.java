/*
 * Request for the api/supplier/add path sending a contract id, a merchant id and a list of shop id
 * strings, all Expose-marked.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SupplierAddRequest extends BaseRequest {
    @Expose
    private String contract_id;
    @Expose
    private String merchant_id;
    @Expose
    private List<String> shop_id;

    public SupplierAddRequest() {
    }

    public SupplierAddRequest(Context mContext) {
        super(mContext);
    }


    /**
     * setCotnract_id writes the contract_id field and is the only setter that fills it.
     */
    public void setCotnract_id(String cotnract_id) {
        this.contract_id = cotnract_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    /**
     * The shop_id field is a List despite its singular name, and the caller's list reference is
     * kept rather than copied.
     */
    public void setShop_id(List<String> shop_id) {
        this.shop_id = shop_id;
    }

    @Override
    public String getCmd() {

        return "api/supplier/add";
    }
}
