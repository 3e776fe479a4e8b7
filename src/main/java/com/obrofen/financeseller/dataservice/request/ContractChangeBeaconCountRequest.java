/*
 * Asks the contractchange beaconcount path about one contract; the contract id is the only field
 * declared here and stays null until setContract_id is called.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractChangeBeaconCountRequest extends BaseRequest {

    @Expose
    private String contract_id;

    public ContractChangeBeaconCountRequest(  Context mContext  ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractchange/beaconcount";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }
}
