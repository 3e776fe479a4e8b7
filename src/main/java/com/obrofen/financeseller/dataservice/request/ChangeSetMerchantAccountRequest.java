/*
 * Carries a change to a contract's merchant account setting: the contract id, evidence images and
 * a reason. The new value is passed as a plain string in data rather than as an entity.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeSetMerchantAccountRequest extends BaseRequest {
    @Expose
    private String                     contract_id;
    @Expose
    private List< Image >              extra_img;
    @Expose
    private String                     extra_reason;
    @Expose
    private String                     data;

    public ChangeSetMerchantAccountRequest() {
    }

    public ChangeSetMerchantAccountRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/setmerchantaccount";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }

    public void setExtra_img( List< Image > extra_img ) {
        this.extra_img = extra_img;
    }

    public void setExtra_reason( String extra_reason ) {
        this.extra_reason = extra_reason;
    }

    /**
     * Takes the value already in string form; Gson sends it as a JSON string, so a numeric account
     * value travels quoted.
     */
    public void setData( String data ) {
        this.data = data;
    }
}
