/*
 * Pairs a base_contract_id with a Merchant object for the "api/contractv6/contract_merchant_valid"
 * path. Both are exposed body fields and stay null until set.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.google.gson.annotations.Expose;

public class ContractmerchantvalidRequest extends BaseRequest {


    /******************本类内部使用到的参数***************************/
    @Expose
    private String base_contract_id;
    /**
     * The Merchant is kept by reference, so changes the caller makes after setMerchant still show
     * in the request.
     */
    @Expose
    private Merchant merchant;

    public ContractmerchantvalidRequest(){}
    public ContractmerchantvalidRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractv6/contract_merchant_valid";
    }

    public void setBase_contract_id(String base_contract_id) {
        this.base_contract_id = base_contract_id;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }
}
