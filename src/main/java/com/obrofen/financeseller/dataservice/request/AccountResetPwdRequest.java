/*
 * Builds the password-reset call. It sends the account, a phone number with its verification code
 * and the new password value, together with the common fields from BaseRequest.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 账户重置密码
 */
public class AccountResetPwdRequest extends BaseRequest {

    public AccountResetPwdRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/account/resetpwd";
    }

    @Expose
    private String account; //登录帐号，是手机号或者邮箱地址

    @Expose
    private String phone; //手机号

    @Expose
    private String phone_check_code;  //手机验证码

    @Expose
    private String new_pwd;  //加密过的MD5 32位

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_check_code(String phone_check_code) {
        this.phone_check_code = phone_check_code;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }
}
