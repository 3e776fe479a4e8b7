/*
 * Builds the app config call, sending an optional token with the common request fields.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 获取公共参数
 */
public class AppConfigRequest extends BaseRequest {

    public AppConfigRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/app/config";
    }

    /**
     * Starts as "" rather than null, so the key has a value even if setToken is never called.
     */
    @Expose
    private String token = "";

    public void setToken(String token) {
        this.token = token;
    }
}
