package com.obrofen.financeseller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J4 account tab and password change, O1 password reset by SMS code. */
public class AccountTest extends StandInApp {

    private JsonObject seller() {
        return server.store().find("user", "user_account", ACCOUNT).get(0);
    }

    private static String session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fctxPrefs", 0)
                .getString("prefs_str_sessionid", "");
    }

    /** Logs in on the given login screen with the captcha drawn for its session; waits for either outcome. */
    private void logIn(Activity login, String pwd) {
        waitUntil("the captcha", () -> server.captchaCode(session()) != null);
        type(login, R.id.edt_account, ACCOUNT);
        type(login, R.id.edt_pwd, pwd);
        type(login, R.id.edt_verify, server.captchaCode(session()));
        click(login, R.id.bt_login);
        waitUntil("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null
                || "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the app's start: the account tab, checked against the stand-in's seller, then 修改密码. */
    private AlterPasswordActivity alterPassword(TabMainV2Activity host) {
        click(host, R.id.personal_center);
        Activity account = currentTab(host);
        waitUntil("the profile", () -> !text(account, R.id.tv_employee_name).isEmpty());
        JsonObject u = seller();
        String[][] shown = {{"user_name", text(account, R.id.tv_employee_name)},
                {"employee_number", text(account, R.id.tv_id_no)}, {"mobile", text(account, R.id.tv_cellphone)},
                {"email", text(account, R.id.tv_email)}, {"city_name", text(account, R.id.tv_city)},
                {"org_name", text(account, R.id.tv_department)}};
        for (String[] field : shown) {
            assertEquals(u.get(field[0]).getAsString(), field[1]);
        }
        ArrayList<View> button = new ArrayList<View>();
        account.getWindow().getDecorView().findViewsWithText(button, "修改密码", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        return opened(host, AlterPasswordActivity.class);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        TabMainV2Activity host = login();
        AlterPasswordActivity alter = alterPassword(host);
        type(alter, R.id.edt_oldpwd, PASSWORD);
        type(alter, R.id.edt_newpwd, "newpass88");
        click(alter, R.id.bt_commit);
        waitUntil("the login screen", () -> shadowOf(alter).peekNextStartedActivity() != null);
        assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
        assertEquals("newpass88", seller().get("pwd").getAsString());

        Activity login = opened(alter, LoginActivity.class);
        logIn(login, PASSWORD);
        assertNull(shadowOf(login).peekNextStartedActivity());
        logIn(login, "newpass88");
        opened(login, TabMainV2Activity.class);
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() {
        TabMainV2Activity host = login();
        AlterPasswordActivity alter = alterPassword(host);
        type(alter, R.id.edt_oldpwd, "wrong-old");
        type(alter, R.id.edt_newpwd, "newpass88");
        click(alter, R.id.bt_commit);
        waitUntil("the reply", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alter.isFinishing());
        assertFalse(host.isFinishing());
        assertNull(shadowOf(alter).peekNextStartedActivity());
        assertEquals(PASSWORD, seller().get("pwd").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity login = launch();
        click(login, R.id.bt_findpwd);
        ResetPwdActivity reset = opened(login, ResetPwdActivity.class);
        String phone = seller().get("mobile").getAsString();
        type(reset, R.id.edt_account, ACCOUNT);
        type(reset, R.id.edt_phone, phone);
        click(reset, R.id.bt_sendverify);
        waitUntil("the SMS code", () -> server.smsCode(phone) != null);
        assertFalse("the resend countdown runs", view(reset, R.id.bt_sendverify).isEnabled());
        type(reset, R.id.edt_phone_verify, server.smsCode(phone));
        type(reset, R.id.edt_newpwd, "resetpw99");
        click(reset, R.id.bt_resetpwd);
        waitUntil("the login screen", () -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals("重置密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("resetpw99", seller().get("pwd").getAsString());

        Activity again = opened(reset, LoginActivity.class);
        logIn(again, "resetpw99");
        opened(again, TabMainV2Activity.class);
    }
}
