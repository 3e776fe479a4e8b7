/*
 * Requests the city list path with no body fields of its own and offers only the Context
 * constructor.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class CityListRequest extends BaseRequest {
    public CityListRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/app/city";
    }
}
