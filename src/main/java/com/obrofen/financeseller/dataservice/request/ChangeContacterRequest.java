/*
 * Carries a change to a contract's contact person: the contract id, evidence images, a reason and
 * one Contact as the new data. It has the same shape as the beacon and merchant change requests
 * and differs only in the data type and the path getCmd returns.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeContacterRequest extends BaseRequest {
    @Expose
    private String                     contract_id;
    @Expose
    private List< Image >              extra_img;
    @Expose
    private String                     extra_reason;
    @Expose
    private Contact                    data;

    public ChangeContacterRequest() {
    }

    public ChangeContacterRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/contacter";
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
     * A null Contact leaves data out of the JSON under Gson's default null handling.
     */
    public void setData( Contact data ) {
        this.data = data;
    }
}
