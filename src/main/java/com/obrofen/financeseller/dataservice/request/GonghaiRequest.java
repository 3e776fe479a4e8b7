/*
 * Request with no body fields of its own, whose getCmd returns an empty path string.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class GonghaiRequest extends BaseRequest {

    public GonghaiRequest(){}
    public GonghaiRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "";
    }
}
