/*
 * Builds the account login call. The inherited constructor fills the session and device fields,
 * getCmd names the endpoint path, and the exposed account, pwd and check_code fields are set
 * through the setters before doRequest.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 账户登录
 */
public class AccountLoginRequest extends BaseRequest {

    public AccountLoginRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/account/login";
    }

    @Expose
    private String account; //登录帐号，是手机号或者邮箱地址

    @Expose
    private String pwd;  //加密过的MD5 32位

    @Expose
    private String check_code;  //验证码

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }
}
