/*
 * Builds the user-center call, which carries only the common BaseRequest fields.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

/**
 * 账户用户中心
 */
public class AccountUserCenterRequest extends BaseRequest {

    public AccountUserCenterRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/account/usercenter";
    }
}
