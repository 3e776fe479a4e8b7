/*
 * Builds the device configuration call and sends an optional token with the common fields.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 设备配置信息
 */
public class ApplicationConfigRequest extends BaseRequest {

    public ApplicationConfigRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/app/getconf";
    }

    /**
     * Defaults to "" so a value is present when setToken is not called.
     */
    @Expose
    private String token = "";

    public void setToken(String token) {
        this.token = token;
    }
}
