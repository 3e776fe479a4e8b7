/*
 * Request for the api/supplier/beacon_list path with an Expose-marked supplier_id and pageindex.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class SupplierBeaconListRequest extends BaseRequest {

    @Expose
    private String supplier_id;
    /**
     * Starts at "1", so a request built without setPageindex still sends that value, while
     * setPageindex(null) clears it.
     */
    @Expose
    private String pageindex = "1";

    public SupplierBeaconListRequest() {
    }

    public SupplierBeaconListRequest(Context mContext) {

        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/supplier/beacon_list";
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }
}
