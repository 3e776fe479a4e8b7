package com.obrofen.financeseller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J4 account tab and password change, O1 password reset by SMS code. */
public class AccountTest extends StandInApp {

    private JsonObject seller() {
        // Fetched anew on each call, so later assertions read the record after the app's requests,
        // e.g. its new "pwd".
        return only("user", "user_account", ACCOUNT);
    }

    /** Logs in on the given login screen and waits for either outcome. */
    private void logIn(Activity login, String pwd) {
        signIn(login, pwd);
        // Either outcome ends the wait, a started activity or the wrong-password toast; callers
        // then check which one it was.
        waitUntil("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null
                || "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the app's start: the account tab, checked against the stand-in's seller, then 修改密码. */
    private AlterPasswordActivity alterPassword(TabMainV2Activity host) {
        Activity account = tab(host, R.id.personal_center);
        waitUntil("the profile", () -> !text(account, R.id.tv_employee_name).isEmpty());
        JsonObject u = seller();
        String[][] shown = {{"user_name", text(account, R.id.tv_employee_name)},
                {"employee_number", text(account, R.id.tv_id_no)}, {"mobile", text(account, R.id.tv_cellphone)},
                {"email", text(account, R.id.tv_email)}, {"city_name", text(account, R.id.tv_city)},
                {"org_name", text(account, R.id.tv_department)}};
        for (String[] field : shown) {
            assertEquals(u.get(field[0]).getAsString(), field[1]);
        }
        tapText(account, "修改密码");
        return opened(host, AlterPasswordActivity.class);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        TabMainV2Activity host = login();
        AlterPasswordActivity alter = alterPassword(host);
        type(alter, R.id.edt_oldpwd, PASSWORD);
        type(alter, R.id.edt_newpwd, "newpass88");
        click(alter, R.id.bt_commit);
        // A successful change leads back to login: the toast asks for a new login and the tab host
        // is finishing.
        waitUntil("the login screen", () -> shadowOf(alter).peekNextStartedActivity() != null);
        assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
        assertEquals("newpass88", seller().get("pwd").getAsString());

        Activity login = opened(alter, LoginActivity.class);
        // The old password no longer works, so nothing is started and the next attempt can still
        // be told apart by peekNextStartedActivity.
        logIn(login, PASSWORD);
        assertNull(shadowOf(login).peekNextStartedActivity());
        logIn(login, "newpass88");
        opened(login, TabMainV2Activity.class);
    }

    @Test
    public void tooLongNewOrWrongOldPasswordKeepsThePassword() {
        TabMainV2Activity host = login();
        AlterPasswordActivity alter = alterPassword(host);
        type(alter, R.id.edt_oldpwd, PASSWORD);
        // 14 characters, outside the 8–12 the toast asks for; the stored password must stay as it
        // was.
        type(alter, R.id.edt_newpwd, "newpassword888");
        click(alter, R.id.bt_commit);
        settle();
        assertEquals("请输入8-12位密码", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, seller().get("pwd").getAsString());

        // "newpass88" has 9 characters, so this time only the wrong old password can be the cause.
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
