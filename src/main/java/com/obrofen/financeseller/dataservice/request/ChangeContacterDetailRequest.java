/*
 * Detail request for contacter changes; its body fields are inherited from
 * BaseChangeDetailRequest, and this class only supplies its own path string.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class ChangeContacterDetailRequest extends BaseChangeDetailRequest {

    @Override
    public String getCmd() {
        return "api/change/contacterdetail";
    }

    public ChangeContacterDetailRequest() {
    }

    public ChangeContacterDetailRequest( Context mContext ) {
        super(mContext);
    }
}
