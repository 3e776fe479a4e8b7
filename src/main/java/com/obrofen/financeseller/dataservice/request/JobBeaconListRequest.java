/*
 * Asks the "api/job/beacon_list" path for one page of results, taking a job_id and a pageindex
 * string. Both stay null until their setters run.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class JobBeaconListRequest extends BaseRequest{

    @Expose
    private String job_id;
    @Expose
    private String pageindex;

    public JobBeaconListRequest() {
    }

    public JobBeaconListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/job/beacon_list";
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }
}
