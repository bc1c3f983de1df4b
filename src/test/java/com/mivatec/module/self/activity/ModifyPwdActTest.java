/*
 * Drives the password-reset screen end to end against the server that StandIn starts before each
 * test. The reset helper builds a fresh ModifyPwdAct and asks for an SMS code for 13800000003. It
 * waits for the code-sent toast, fills in the code and both password fields, and submits. The
 * tests then read the latest toast, whether the screen finished, and which password
 * LoginActivityTest.login accepts.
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

/** Reset password by SMS code: afterwards only the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Fills the form (code null: the one the phone received) and submits. */
    static ModifyPwdAct reset(String code, String pwd, String again) throws Exception {
        // Each call builds a new activity and requests a new code, so repeated calls within one
        // test share no form state.
        ModifyPwdAct act = Robolectric.buildActivity(ModifyPwdAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_number)).setText("13800000003");
        act.findViewById(R.id.tv_get_code).performClick();
        assertTrue(StandIn.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) act.findViewById(R.id.et_code)).setText(code == null ? AccountSteps.sms("13800000003") : code);
        ((EditText) act.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) act.findViewById(R.id.et_pwd_agin)).setText(again);
        act.findViewById(R.id.tv_submit).performClick();
        return act;
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        // Each run gets a different password: a nanoTime remainder of 67890123 gives n67890123,
        // nine characters, inside the 6 to 15 range the screen checks.
        String pwd = "n" + System.nanoTime() % 100000000;
        ModifyPwdAct act = reset(null, pwd, pwd);
        assertTrue(StandIn.until(() -> "密码修改成功，请牢记！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(act.isFinishing());
        // The test treats reset123 as the password from before the reset, and the error toast
        // shows that it no longer works.
        LoginActivityTest.login("13800000003", "reset123");
        assertTrue(StandIn.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        LoginActivityTest.login("13800000003", pwd);
        started(MainTabAct.class);
        assertEquals("10003", PreferenceHelper.getString("uid", ""));
    }

    @Test
    public void unequalOrBadLengthPasswordsAndWrongCodesAreRefused() throws Exception {
        // The mismatch and length toasts are read at once, without waiting, so these checks happen
        // on the device before any request is made; abc12 is five characters, one below the
        // minimum of six.
        reset(null, "abcdef1", "abcdef2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        reset(null, "abc12", "abc12");
        assertEquals("请输入6到15位密码", ShadowToast.getTextOfLatestToast());
        reset("12345", "abcdef1", "abcdef1");
        assertTrue(StandIn.until(() -> "密码修改失败！".equals(ShadowToast.getTextOfLatestToast())));
    }
}
