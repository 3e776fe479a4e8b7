/*
 * Carries a beacon change for one contract: the contract id, evidence images, a reason and the
 * Beacon list to apply. Setters fill the @Expose fields that Gson serializes, and getCmd names the
 * path.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeBeaconRequest extends BaseRequest {
    @Expose
    private String                     contract_id;
    @Expose
    private List< Image >              extra_img;
    @Expose
    private String                     extra_reason;
    @Expose
    private List< Beacon >             data;

    public ChangeBeaconRequest() {
    }

    public ChangeBeaconRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/beacon";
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
     * Keeps the caller's list reference, not a copy, so edits made to that list before
     * serialization are sent too.
     */
    public void setData( List< Beacon > data ) {
        this.data = data;
    }
}
