/*
 * Sends an updated Beacon list for a contract to the beaconupdate path; the body has the same
 * shape as the beacon add request, so only getCmd separates the two.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ContractChangeBeaconUpdateRequest extends BaseRequest {

    @Expose
    private String contract_id;
    @Expose
    private List< Beacon > list;

    public ContractChangeBeaconUpdateRequest(  Context mContext  ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractchange/beaconupdate";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }

    /**
     * Stores the list reference as given, without copying.
     */
    public void setList( List< Beacon > list ) {
        this.list = list;
    }
}
