/*
 * Gives the Beacon change-list endpoint path and reuses the paging and contract fields from
 * BaseChangeListRequest.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

/**
 * beacon变更列表
 */
public class ChangeBeaconListRequest extends BaseChangeListRequest {

    /**
     * Needs setContext before doRequest, because no context is set here.
     */
    public ChangeBeaconListRequest() {
    }

    public ChangeBeaconListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/beaconlist";
    }
}
