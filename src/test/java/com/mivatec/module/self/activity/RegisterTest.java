/*
 * Registers a new phone number across two screens, against the server started before each test.
 * phoneStep fills PhoneRegisterAct with the phone, an SMS code and the fixed password secret77,
 * then returns the intent that opens RegisterInfoAct. The tests build that screen from the intent,
 * upload avatars and submit. They then check the stored preferences and a later login with the
 * same password.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.self.activity.AccountSteps.started;
import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.util.ReflectionHelpers;

/** Phone registration: SMS code (PhoneRegisterAct), then nickname, sex and avatar (RegisterInfoAct). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Step 1 with the SMS code the phone received, or the given one; returns the intent of step 2. */
    static Intent phoneStep(String phone, String code) throws Exception {
        PhoneRegisterAct act = Robolectric.buildActivity(PhoneRegisterAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_phone_num)).setText(phone);
        act.findViewById(R.id.tv_get_code).performClick();
        assertTrue(StandIn.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) act.findViewById(R.id.et_code)).setText(code == null ? AccountSteps.sms(phone) : code);
        ((EditText) act.findViewById(R.id.et_pwd)).setText("secret77");
        // Submitting opens RegisterInfoAct even when the code is wrong; the code is refused only
        // when step 2 submits, as wrongSmsCodeIsRefused shows.
        act.findViewById(R.id.tv_sumbit_register).performClick();
        return started(RegisterInfoAct.class);
    }

    @Test
    public void registersWithNicknameSexAndAvatarThenLogsInWithThePassword() throws Exception {
        String phone = AccountSteps.newPhone();
        Intent info = phoneStep(phone, null);
        // Runs before the info screen is built, so it comes ahead of the first avatar upload.
        AccountSteps.splashUploadToken();
        RegisterInfoAct act = Robolectric.buildActivity(RegisterInfoAct.class, info).setup().get();
        // A gallery pick that returns nothing comes first; the avatar taken after it still
        // uploads.
        AccountSteps.emptyGalleryPick(act, act.findViewById(R.id.civ_header));
        byte[] photo = ("avatar of " + phone).getBytes("UTF-8");
        AccountSteps.takeAvatar(act, act.findViewById(R.id.civ_header), photo);
        // Before the account exists the screen shows no sign of the upload: wait for its answer.
        assertTrue(StandIn.until(() -> ReflectionHelpers.getField(act, "headerUrl") != null));
        // With no token stored, the next avatar goes up once one is fetched.
        String first = ReflectionHelpers.getField(act, "headerUrl");
        // With the token removed, the second upload has to fetch a new token before it can go up.
        PreferenceHelper.remove("token");
        photo = ("second avatar of " + phone).getBytes("UTF-8");
        AccountSteps.takeAvatar(act, act.findViewById(R.id.civ_header), photo);
        // A changed headerUrl shows that the second upload finished with a new URL.
        assertTrue(StandIn.until(() -> !first.equals(ReflectionHelpers.getField(act, "headerUrl"))));
        ((EditText) act.findViewById(R.id.et_nickname)).setText("新人");
        act.findViewById(R.id.rb_sex_woman).performClick();
        act.findViewById(R.id.tv_sumbit_register).performClick();
        started(MainTabAct.class);
        assertEquals(phone, PreferenceHelper.getString("telephone", ""));
        assertEquals("新人", PreferenceHelper.getString("nickname", ""));
        // The stored avatar URL downloads to the bytes of the second photo, so the last upload is
        // the one saved with the account.
        assertArrayEquals(photo, AccountSteps.download(PreferenceHelper.getString("headimgurl", "")));
        // Removing uid logs the user out, so the login below starts from a logged-out state and
        // its new uid can be checked afterwards.
        PreferenceHelper.remove("uid");
        LoginActivityTest.login(phone, "secret77");
        started(MainTabAct.class);
        assertTrue(PreferenceHelper.getString("uid", "").length() > 0);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = AccountSteps.newPhone();
        // 12345 is not the code sent to this phone, yet step 1 still advances to the info screen.
        RegisterInfoAct act = Robolectric.buildActivity(RegisterInfoAct.class, phoneStep(phone, "12345")).setup().get();
        ((EditText) act.findViewById(R.id.et_nickname)).setText("新人");
        act.findViewById(R.id.tv_sumbit_register).performClick();
        // The refusal comes from the server reply, so the test waits for it, and no uid is stored
        // afterwards.
        assertTrue(StandIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", PreferenceHelper.getString("uid", ""));
    }
}
