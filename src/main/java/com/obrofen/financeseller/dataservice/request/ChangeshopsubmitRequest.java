/*
 * Sends a contract id, a reason and evidence images to the changeshop submit path. Unlike the
 * beacon, contacter and merchant change requests, it has no data field; shop additions and
 * deletions go through the separate shopadd and shopdelete requests.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeshopsubmitRequest extends BaseRequest {
    @Expose
    private String           contract_id;
    @Expose
    private String           extra_reason;
    @Expose
    private List< Image >    extra_img;

    public ChangeshopsubmitRequest() {
    }

    public ChangeshopsubmitRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/changeshop/submit";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }

    public void setExtra_reason( String extra_reason ) {
        this.extra_reason = extra_reason;
    }

    public void setExtra_img( List< Image > extra_img ) {
        this.extra_img = extra_img;
    }
}
