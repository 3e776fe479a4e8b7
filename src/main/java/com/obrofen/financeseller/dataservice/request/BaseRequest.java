/*
 * Common base for all API requests. The constructor or setContext loads the session id and uuid
 * from the "fctxPrefs" preferences and fills the OS, app-version and device fields. Subclasses add
 * their own @Expose fields and usually override getCmd with an endpoint path. doRequest hands the
 * whole object and the listener to NetUtils.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.utils.Utils;
import com.google.gson.annotations.Expose;

/**
 * 基础请求
 */
public class BaseRequest {

    @Expose
    private String sessionid; //登录唯一标识
    @Expose
    private String ostype; //android
    @Expose
    private String pid;
    @Expose
    private String imei; //物料设备 ID
    @Expose
    private String vid; //APP 版本
    @Expose
    private String osversion; //OS 版本
    @Expose
    private String uuid; // 硬件ID

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    protected SharedPreferences settings;

    /**
     * Leaves every field null, including mContext; call setContext before doRequest.
     */
    public BaseRequest() {
    }

    public BaseRequest(Context mContext) {
        this.mContext = mContext;
        settings = mContext.getSharedPreferences("fctxPrefs", 0);
        // A missing stored session gives "", so the field is never null once a context is set.
        sessionid = settings.getString("prefs_str_sessionid", "");
        ostype = "android";
        pid = "2.0";
        imei = Utils.getIMEI(mContext);
        vid = Utils.getAPPVersion(mContext, mContext.getPackageName());
        osversion = Build.VERSION.RELEASE;

        uuid = settings.getString("prefs_str_uuid", "");
    }

    protected Context mContext;

    public String getCmd() {
        // Default command name: the simple class name in lower case with "request" removed.
        // Example: AccountUserCenterRequest gives "accountusercenter", and BaseChangeDetailRequest
        // gives "basechangedetail".
        return this.getClass().getSimpleName().toLowerCase().replace("request", "");
    }

    public <T> void doRequest(ResponseListener<T> listener) {
        NetUtils.doRequest(mContext, this, listener);
    }

    public void setContext(Context mContext) {
        // Repeats the constructor's setup, so a request built with the no-arg constructor ends up
        // with the same common fields.
        this.mContext = mContext;
        settings = mContext.getSharedPreferences("fctxPrefs", 0);
        sessionid = settings.getString("prefs_str_sessionid", "");
        ostype = "android";
        pid = "2.0";
        imei = Utils.getIMEI(mContext);
        vid = Utils.getAPPVersion(mContext, mContext.getPackageName());
        osversion = Build.VERSION.RELEASE;
        uuid = settings.getString("prefs_str_uuid", "");
    }

    /**
     * Defaults to true; it is exposed through isToast for the caller's use.
     */
    private boolean isToast = true;

    public boolean isToast() {
        return isToast;
    }

    public void setToast(boolean isToast) {
        this.isToast = isToast;
    }

}
