/*
 * Checks the settings screen for user 10001, whose uid, nickname, phone and upload token are
 * stored before each test. Each test builds SettingAct and taps a row. It then builds the screen
 * that the tap started from the returned intent. For logout it instead checks the preferences, the
 * cache directory and a MainTabAct kept in the background.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.self.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings: feedback, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

    @Before
    public void loggedIn() throws Exception {
        StandIn.start();
        PreferenceHelper.putString("uid", "10001");
        PreferenceHelper.putString("nickname", "老王");
        PreferenceHelper.putString("telephone", "13800000001");
        // The stored token has three colon-separated parts.
        PreferenceHelper.putString("token", "stubak:sign:policy");
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        setting.findViewById(R.id.rl_feedback).performClick();
        FeedBackAct act = Robolectric.buildActivity(FeedBackAct.class, started(FeedBackAct.class)).setup().get();
        ((EditText) act.findViewById(R.id.et_detail)).setText("列表加载慢");
        act.findViewById(R.id.tv_submit_feedback).performClick();
        // With only et_detail filled in, the screen stays open; the feedback goes through only
        // once et_digest is filled as well.
        assertFalse(act.isFinishing());
        ((EditText) act.findViewById(R.id.et_digest)).setText("首页下拉后要等很久");
        act.findViewById(R.id.tv_submit_feedback).performClick();
        assertTrue(StandIn.until(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(act.isFinishing());
    }

    @Test
    public void changePasswordStartsFromTheStoredPhone() throws Exception {
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        setting.findViewById(R.id.rl_modify_pwd).performClick();
        ModifyPwdAct act = Robolectric.buildActivity(ModifyPwdAct.class, started(ModifyPwdAct.class)).setup().get();
        // The phone field starts with the stored telephone, so the reset goes to the logged-in
        // user's number.
        assertEquals("13800000001", ((EditText) act.findViewById(R.id.et_phone_number)).getText().toString());
    }

    @Test
    public void logoutForgetsTheUserAndCachesAndLeavesTheTabsLoggedOut() throws Exception {
        ActivityController<MainTabAct> main = Robolectric.buildActivity(MainTabAct.class).setup();
        // A file under the cache directory's pic folder, which logout must delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic/crop.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        ActivityController<SettingAct> setting = Robolectric.buildActivity(SettingAct.class).setup();
        // The tab screen is paused and stopped before logout, so that restarting it later shows
        // the logged-out header.
        main.pause().stop();
        setting.get().findViewById(R.id.tv_login_out).performClick();
        assertTrue(setting.get().isFinishing());
        // Logout finishes only the settings screen; the tabs stay open.
        assertFalse(main.get().isFinishing());
        // Every account key reads back as empty after logout.
        for (String key : new String[]{"uid", "nickname", "telephone", "token"}) {
            assertEquals("", PreferenceHelper.getString(key, ""));
        }
        assertFalse(cached.exists());
        main.restart().resume();
        // Restarting and resuming refresh the header: the login link shows and the nickname is
        // hidden.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_nickname).getVisibility());
    }
}
