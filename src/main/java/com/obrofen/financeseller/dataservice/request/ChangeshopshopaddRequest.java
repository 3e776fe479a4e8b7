/*
 * Sends shop ids to the changeshop shopadd path, keyed to the contract through extra_contract_id;
 * the body has the same shape as the shop delete request.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeshopshopaddRequest extends BaseRequest {
    @Expose
    private String extra_contract_id;
    @Expose
    private List<String> shop_id;

    public ChangeshopshopaddRequest() {
    }

    public ChangeshopshopaddRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/changeshop/shopadd";
    }

    public void setExtra_contract_id( String extra_contract_id ) {
        this.extra_contract_id = extra_contract_id;
    }

    /**
     * The list reference is kept, not copied.
     */
    public void setShop_id( List< String > shop_id ) {
        this.shop_id = shop_id;
    }
}
