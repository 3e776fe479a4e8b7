/*
 * Carries only a contract id to the changeshop create path; if setContract_id is never called, the
 * field stays null.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ChangeShopCreatRequest extends BaseRequest {
    @Expose
    private String    contract_id;

    public ChangeShopCreatRequest() {
    }

    public ChangeShopCreatRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/changeshop/create";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }
}
