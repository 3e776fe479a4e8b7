/*
 * Declares no fields, and its single constructor requires a Context argument.
 */
package com.obrofen.financeseller.dataservice.response;

import android.content.Context;

public class MerchantIntoResponse2 extends BaseResponse {

    public MerchantIntoResponse2(Context context) {
    }
}
