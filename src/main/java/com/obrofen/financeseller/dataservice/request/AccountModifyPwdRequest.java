/*
 * Builds the password-change call for an account. It carries the old and new password values plus
 * a check code on top of the session and device fields filled by BaseRequest; the setters must run
 * before doRequest.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 账户修改密码
 */
public class AccountModifyPwdRequest extends BaseRequest {

    public AccountModifyPwdRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/account/modifypwd";
    }

    @Expose
    private String account; //登录帐号，是手机号或者邮箱地址

    @Expose
    private String old_pwd;  //加密过的MD5 32位

    @Expose
    private String new_pwd;  //加密过的MD5 32位

    @Expose
    private String check_code;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }
}
