/*
 * Detail request for merchant changes; body fields are inherited from BaseChangeDetailRequest, and
 * only the getCmd path differs from its siblings.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class ChangeMerchantDetailRequest extends BaseChangeDetailRequest {
    public ChangeMerchantDetailRequest() {
    }

    public ChangeMerchantDetailRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/merchantdetail";
    }
}
