/*
 * Gives the Beacon change-detail endpoint path and reuses the change_id field from
 * BaseChangeDetailRequest.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

/**
 * beacon变更详情
 */
public class ChangeBeaconDetailRequest extends BaseChangeDetailRequest {

    @Override
    public String getCmd() {
        return "api/change/beacondetail";
    }

    /**
     * Needs setContext before doRequest, as with the base no-arg constructor.
     */
    public ChangeBeaconDetailRequest() {
    }

    public ChangeBeaconDetailRequest(Context mContext) {
        super(mContext);
    }
}
