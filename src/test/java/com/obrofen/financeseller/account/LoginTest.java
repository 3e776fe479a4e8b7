package com.obrofen.financeseller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.testing.StandInApp;
import com.obrofen.financeseller.utils.StringUtils;

import org.junit.Test;

/** J1 start-up (session, config, captcha) and J2 log in, with 记住密码. */
public class LoginTest extends StandInApp {

    private static boolean showsCaptcha(Activity login) {
        Drawable shown = ((ImageView) login.findViewById(R.id.iv_verify_code)).getDrawable();
        // Only a bitmap drawable 120 px wide counts as the captcha, so other drawables shown
        // before it do not end the wait.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 120;
    }

    @Test
    public void startStoresSessionAndConfigAndShowsTheCaptcha() {
        Activity login = launch();
        waitUntil("the captcha image", () -> showsCaptcha(login));

        assertFalse(session().isEmpty());
        assertNotNull("the captcha was drawn for the stored session", server.captchaCode(session()));
        SharedPreferences prefs = login.getSharedPreferences("fctxPrefs", 0);
        // The config is kept as a JSON string under "prefs_str_configs" and parsed back with the
        // app's own helper.
        ApplicationConfigResponse.ApplicationConfigData config = (ApplicationConfigResponse.ApplicationConfigData)
                StringUtils.json2Obj(prefs.getString("prefs_str_configs", ""),
                        ApplicationConfigResponse.ApplicationConfigData.class);
        assertFalse(config.getApi_merchant_privatelist().isEmpty());
    }

    @Test
    public void loginNeedsAllFieldsAndRejectsAWrongCaptcha() {
        Activity login = launch();
        waitUntil("the captcha", () -> server.captchaCode(session()) != null);
        type(login, R.id.edt_account, ACCOUNT);
        type(login, R.id.edt_pwd, PASSWORD);
        // With account and password typed but no captcha, the button stays disabled.
        assertFalse(view(login, R.id.bt_login).isEnabled());

        String first = server.captchaCode(session());
        // Always a wrong guess: "0000" unless the real code is "0000", in which case "1111".
        type(login, R.id.edt_verify, first.equals("0000") ? "1111" : "0000");
        assertTrue(view(login, R.id.bt_login).isEnabled());
        click(login, R.id.bt_login);
        waitUntil("a new captcha", () -> !first.equals(server.captchaCode(session())));
        assertNull("still on the login screen", shadowOf(login).peekNextStartedActivity());
        assertEquals("", text(login, R.id.edt_verify));
        assertFalse(view(login, R.id.bt_login).isEnabled());

        // signIn (a StandInApp helper) fills in the remaining fields, and the login succeeds this
        // time.
        signIn(login, PASSWORD);
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        TabMainV2Activity main = opened(login, TabMainV2Activity.class);
        assertTrue(login.isFinishing());
        assertEquals("王小明", login.getSharedPreferences("fctxPrefs", 0).getString("prefs_str_username", ""));
        assertEquals("王小明", text(main, R.id.tv_user_name));
    }

    @Test
    public void rememberedPasswordIsFilledInOnTheNextStart() {
        Activity login = launch();
        assertEquals("", text(login, R.id.edt_pwd));
        // One tap toggles the checkbox into its selected state before signing in.
        click(login, R.id.check_savepwd);
        assertTrue(view(login, R.id.check_savepwd).isSelected());
        signIn(login, PASSWORD);
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        // A second launch must restore the checkbox, the account and the password from what the
        // first login saved.
        Activity again = launch();
        assertTrue(view(again, R.id.check_savepwd).isSelected());
        assertEquals(ACCOUNT, text(again, R.id.edt_account));
        assertEquals(PASSWORD, text(again, R.id.edt_pwd));
    }
}
