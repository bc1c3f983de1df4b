/*
 * Covers LoginTypeAct: the guide pager's dot row, its three buttons, and WeChat login through
 * AccountSteps. The WeChat tests use one openid bound to an account and one that is not. A bound
 * user is signed in and sent to the main tabs, with a token stored by the session refresh that
 * follows. An unknown user is sent to WelcomeRegisterAct with the WeChat profile in the intent,
 * and no uid is stored.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.self.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login-type guide and the WeChat login that starts from it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTypeActTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void guidePagesMoveTheDotAndButtonsOpenTheirScreens() throws Exception {
        LoginTypeAct act = Robolectric.buildActivity(LoginTypeAct.class).setup().get();
        ViewPager guide = (ViewPager) act.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) act.findViewById(R.id.ll_guide_point);
        // Moving to page 2 should mark only dot 2 as current. The loop compares all four dots by
        // the drawable resource each was created from.
        guide.setCurrentItem(2);
        for (int i = 0; i < 4; i++) {
            int expected = i == 2 ? R.mipmap.ic_banner_point_p : R.mipmap.ic_banner_point_nn;
            assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        act.findViewById(R.id.tv_register).performClick();
        // Each started call consumes the intent it matches, so the three taps are checked one
        // after another.
        started(PhoneRegisterAct.class);
        act.findViewById(R.id.tv_login).performClick();
        started(LoginActivity.class);
        act.findViewById(R.id.tv_goto).performClick();
        started(MainTabAct.class);
    }

    @Test
    public void boundWeChatUserIsLoggedIn() throws Exception {
        AccountSteps.weChatLogin("o-wang");
        started(MainTabAct.class);
        assertEquals("10001", PreferenceHelper.getString("uid", ""));
        assertEquals("union-10001", PreferenceHelper.getString("unionid", ""));
        assertEquals("老王", PreferenceHelper.getString("nickname", ""));
        // The session refresh that follows stores the token uploads use.
        assertTrue(StandIn.until(() -> PreferenceHelper.getString("token", "").startsWith("stubak:")));
    }

    @Test
    public void newWeChatUserIsWelcomedWithItsProfile() throws Exception {
        AccountSteps.weChatLogin("o-new");
        // The unionid and gender come from WeChat's answer for o-new and travel in the intent.
        Intent welcome = started(WelcomeRegisterAct.class);
        assertEquals("union-o-new", welcome.getStringExtra("unionid"));
        assertEquals("2", welcome.getStringExtra("userGender"));
        WelcomeRegisterAct act = Robolectric.buildActivity(WelcomeRegisterAct.class, welcome).setup().get();
        assertEquals("微信o-new", ((TextView) act.findViewById(R.id.tv_nickname)).getText().toString());
        // Nothing is signed in yet: uid is still empty.
        assertEquals("", PreferenceHelper.getString("uid", ""));
    }
}
