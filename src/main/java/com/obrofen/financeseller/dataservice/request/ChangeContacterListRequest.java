/*
 * List request for contacter changes; any body fields are inherited from BaseChangeListRequest,
 * and this subclass only overrides getCmd to supply the path.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class ChangeContacterListRequest extends BaseChangeListRequest {
    public ChangeContacterListRequest() {
    }

    public ChangeContacterListRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/change/contacterlist";
    }
}
