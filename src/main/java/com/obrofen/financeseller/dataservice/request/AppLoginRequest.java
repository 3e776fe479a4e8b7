/*
 * Builds the app login call, which adds the device model to the common fields.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;

/**
 * App登录
 */
public class AppLoginRequest extends BaseRequest {

    public AppLoginRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/app/login";
    }

    /**
     * Captured from Build.MODEL when the object is created; no setter changes it.
     */
    @Expose
    private String device = Build.MODEL;
}
