/*
 * Request for the api/supplier/del path whose one Expose-marked field, supplier_id, is filled
 * through setSupplier_id and otherwise stays null.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class SupplierDelRequest extends BaseRequest {

    @Expose
    private String supplier_id;

    public SupplierDelRequest() {
    }

    public SupplierDelRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/supplier/del";
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }


}
