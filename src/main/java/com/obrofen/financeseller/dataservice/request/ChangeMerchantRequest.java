/*
 * Carries a change to a contract's merchant record: the contract id, evidence images, a reason and
 * a Merchant object holding the new values. Callers set the four @Expose fields before the request
 * is serialized; nothing here validates or requires any of them.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ChangeMerchantRequest extends BaseRequest {
    @Expose
    private String                     contract_id;
    @Expose
    private List< Image >              extra_img;
    @Expose
    private String                     extra_reason;
    @Expose
    private Merchant                   data;

    public ChangeMerchantRequest() {
    }

    public ChangeMerchantRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/merchant";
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
     * The Merchant object is stored by reference and serialized as a nested JSON object under the
     * key data.
     */
    public void setData( Merchant data ) {
        this.data = data;
    }
}
