/*
 * Sends a ContractImage bundle and a contract_type string to the "api/contract/contractimagevalid"
 * path. Both exposed fields stay null until their setters run.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.google.gson.annotations.Expose;

public class ContractImageValidRequest extends BaseRequest{


    /******************本类内部使用到的参数***************************/
    @Expose
    private ContractImage images;

    /**
     * contract_type travels here as a single string, unlike the int[] field of the same name in
     * the list and manage requests.
     */
    @Expose
    private String contract_type;

    public ContractImageValidRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contract/contractimagevalid";
    }

    public void setImages(ContractImage images) {
        this.images = images;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }
}
