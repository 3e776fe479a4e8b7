/*
 * Sends a new beacon amount for a contract with a supporting image and a reason. Unlike the
 * requests that take an Image list, here img and reason are single strings.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractChangeBeaconAmountRequest extends BaseRequest {

    @Expose
    private String contract_id;
    @Expose
    private String beacon_amount;
    @Expose
    private String img;
    @Expose
    private String reason;

    public ContractChangeBeaconAmountRequest(  Context mContext  ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractchange/beaconamount";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }

    /**
     * The amount is a String, so a value like 5 is sent as "5".
     */
    public void setBeacon_amount( String beacon_amount ) {
        this.beacon_amount = beacon_amount;
    }

    public void setImg( String img ) {
        this.img = img;
    }

    public void setReason( String reason ) {
        this.reason = reason;
    }
}
