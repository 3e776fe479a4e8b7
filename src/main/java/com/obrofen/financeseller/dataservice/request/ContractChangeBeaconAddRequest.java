/*
 * Sends beacons to add to a contract through a contract change: the contract id, plus a Beacon
 * list serialized under the key list.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ContractChangeBeaconAddRequest extends BaseRequest {

    @Expose
    private String contract_id;
    @Expose
    private List< Beacon > list;
    public ContractChangeBeaconAddRequest(  Context mContext  ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractchange/beaconadd";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }

    /**
     * The caller's list is stored by reference, so changes made to it before serialization are
     * included.
     */
    public void setList( List< Beacon > list ) {
        this.list = list;
    }
}
