/*
 * Lists shop ids for the changeshop shopdelete path, together with a contract id sent under the
 * key extra_contract_id.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeShopDeleteRequest extends BaseRequest {
    @Expose
    private String extra_contract_id;
    @Expose
    private List< String > shop_id;

    public ChangeShopDeleteRequest() {
    }

    public ChangeShopDeleteRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/changeshop/shopdelete";
    }

    /**
     * The parameter is named contract_id but fills extra_contract_id, which is the key that
     * appears in the serialized body.
     */
    public void setExtra_contract_id( String contract_id ) {
        this.extra_contract_id = contract_id;
    }

    public void setShop_id( List< String > shop_id ) {
        this.shop_id = shop_id;
    }
}
