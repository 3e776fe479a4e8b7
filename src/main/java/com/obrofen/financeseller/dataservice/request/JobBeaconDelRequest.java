/*
 * Identifies one beacon on one job, by job_id and merchant_beacon_id, for the "api/job/beacon_del"
 * path. Both values are strings and stay null until their setters run.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class JobBeaconDelRequest extends BaseRequest{

    @Expose
    private String job_id;
    @Expose
    private String merchant_beacon_id;

    public JobBeaconDelRequest() {
    }

    public JobBeaconDelRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/job/beacon_del";
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setMerchant_beacon_id(String merchant_beacon_id) {
        this.merchant_beacon_id = merchant_beacon_id;
    }
}
