/*
 * Follows a WeChat login by an openid with no account, through WelcomeRegisterAct to one of two
 * screens. welcomeRow logs in, builds the welcome screen from the intent it started, and taps a
 * row. The tests build the next screen from the returned intent and submit. They check the stored
 * user and the WeChat bind flag, and that a later session refresh wrote a new token.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.self.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** A WeChat user without an account binds a phone account (BindMivatecAct) or registers a phone (BindPhoneAct). */
@RunWith(RobolectricTestRunner.class)
public class WeChatNewUserTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** A new WeChat user logs in and on the welcome screen taps the row; returns the intent it opens. */
    static Intent welcomeRow(String openid, int row, Class<?> next) throws Exception {
        // Each caller passes a new openid, so the login finds no account and leads to the welcome
        // screen.
        AccountSteps.weChatLogin(openid);
        WelcomeRegisterAct welcome = Robolectric.buildActivity(WelcomeRegisterAct.class,
                started(WelcomeRegisterAct.class)).setup().get();
        welcome.findViewById(row).performClick();
        // Returns the intent that started next, and the caller builds that screen from it.
        return started(next);
    }

    /** Waits for the session refresh after the login, so that it lands in this test. */
    static void sessionRefreshed() throws Exception {
        // A token starting with stubak: shows that the refresh reply was stored; SettingActTest
        // stores a token of the same form.
        assertTrue(StandIn.until(() -> PreferenceHelper.getString("token", "").startsWith("stubak:")));
    }

    @Test
    public void bindsTheWeChatUserToAPhoneAccount() throws Exception {
        String openid = "o-bind" + System.nanoTime();
        BindMivatecAct act = Robolectric.buildActivity(BindMivatecAct.class,
                welcomeRow(openid, R.id.ll_bind_phone, BindMivatecAct.class)).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_num)).setText("13800000002");
        ((EditText) act.findViewById(R.id.et_pwd)).setText("pass5678");
        act.findViewById(R.id.tv_sumbit).performClick();
        started(MainTabAct.class);
        // Binding to 13800000002 with its password logs in as uid 10002 and sets the bind flag to
        // 1.
        assertEquals("10002", PreferenceHelper.getString("uid", ""));
        assertEquals("1", PreferenceHelper.getString("isBindWechat", ""));
        sessionRefreshed();
        // The next WeChat login of this user reaches the bound account.
        PreferenceHelper.remove("uid");
        AccountSteps.weChatLogin(openid);
        started(MainTabAct.class);
        assertEquals("10002", PreferenceHelper.getString("uid", ""));
        sessionRefreshed();
    }

    @Test
    public void registersThePhoneByItsSmsCode() throws Exception {
        String openid = "o-reg" + System.nanoTime();
        String phone = AccountSteps.newPhone();
        BindPhoneAct act = Robolectric.buildActivity(BindPhoneAct.class,
                welcomeRow(openid, R.id.ll_login_vchat, BindPhoneAct.class)).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_num)).setText(phone);
        act.findViewById(R.id.tv_getcode).performClick();
        assertTrue(StandIn.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) act.findViewById(R.id.et_code)).setText(AccountSteps.sms(phone));
        act.findViewById(R.id.tv_sumbit).performClick();
        started(MainTabAct.class);
        assertEquals(phone, PreferenceHelper.getString("telephone", ""));
        // The new account's nickname is 微信 followed by the openid.
        assertEquals("微信" + openid, PreferenceHelper.getString("nickname", ""));
        assertEquals("1", PreferenceHelper.getString("isBindWechat", ""));
        sessionRefreshed();
    }

    @Test
    public void bindingAsksForAPasswordOf6To15Characters() throws Exception {
        BindMivatecAct act = Robolectric.buildActivity(BindMivatecAct.class,
                welcomeRow("o-wrong" + System.nanoTime(), R.id.ll_bind_phone, BindMivatecAct.class)).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_num)).setText("13800000002");
        ((EditText) act.findViewById(R.id.et_pwd)).setText("12345");
        act.findViewById(R.id.tv_sumbit).performClick();
        assertEquals("请输入6到15位密码", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion see only the toast from the second submit.
        ShadowToast.reset();
        ((EditText) act.findViewById(R.id.et_pwd)).setText("pass5678pass5678");
        act.findViewById(R.id.tv_sumbit).performClick();
        assertEquals("请输入6到15位密码", ShadowToast.getTextOfLatestToast());
    }
}
