/*
 * Logs in through LoginActivity against the server started before each test, then checks what ends
 * up in preferences. login fills in the phone and password, taps login and returns at once. The
 * tests then wait on the started screen or the toast, because the request finishes later.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.self.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone and password login: the password goes RSA-encrypted, the server checks it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    static LoginActivity login(String phone, String pwd) {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) act.findViewById(R.id.et_pwd)).setText(pwd);
        act.findViewById(R.id.tv_login).performClick();
        return act;
    }

    @Test
    public void rightPasswordStoresProfileAndOpensTabs() throws Exception {
        login("13800000001", "pass1234");
        // started waits for MainTabAct, so the profile fields read below are already stored.
        started(MainTabAct.class);
        assertEquals("10001", PreferenceHelper.getString("uid", ""));
        assertEquals("老王", PreferenceHelper.getString("nickname", ""));
        assertEquals("13800000001", PreferenceHelper.getString("telephone", ""));
        assertEquals("wang@mail.example", PreferenceHelper.getString("email", ""));
        assertEquals("王大明", PreferenceHelper.getString("identityName", ""));
        assertEquals("1", PreferenceHelper.getString("isBindWechat", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        login("13800000001", "pass12345");
        // The toast text comes from the server's answer. uid stays at its empty default.
        assertTrue(StandIn.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", PreferenceHelper.getString("uid", ""));
    }

    @Test
    public void badPhoneIsRefusedBeforeAnyRequestAndForgotOpensReset() throws Exception {
        // The number has ten digits. The check refuses it on the tap itself, so the toast is there
        // without waiting.
        LoginActivity act = login("1380000000", "pass1234");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.tv_forgot_pwd).performClick();
        started(ModifyPwdAct.class);
    }
}
