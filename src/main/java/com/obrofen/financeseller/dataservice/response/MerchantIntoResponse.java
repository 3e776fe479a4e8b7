/*
 * Adds no fields, and its single constructor takes a Context.
 */
package com.obrofen.financeseller.dataservice.response;

import android.content.Context;

public class MerchantIntoResponse extends BaseResponse {

    public MerchantIntoResponse(Context context) {
    }
}
