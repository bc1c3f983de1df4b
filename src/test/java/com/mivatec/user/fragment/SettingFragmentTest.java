/*
 * Drives sign-out from start to finish under Robolectric. From the tab host it opens the Mine tab,
 * goes to settings and clicks the sign-out row. It then checks that the activity finishes, that
 * HomeActivity is started next, and that the stored merchant code and the user's server entity are
 * gone. Finally it builds HomeActivity from that same intent to check what the home screen does
 * when it arrives.
 */
package com.mivatec.user.fragment;

import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.until;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.HomeActivity;
import com.mivatec.base.App;
import com.mivatec.models.UserCenter;
import com.mivatec.user.WechatSignCenter;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference.SharePreferenceKeyEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: sign out forgets the merchant and its WeChat sign-in and goes back to HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, ahead of any activity being built.
        StandIn.start();
    }

    @Test
    public void signOutClearsTheUserAndReturnsToHomeActivity() throws Exception {
        FragmentActivity activity = tabs().getActivity();
        // mine() waits for the merchant centre to fill in before the settings button is clicked.
        UserMainFragmentTest.mine(activity).getView().findViewById(R.id.user_info_btn_setting).performClick();
        shown(activity, SettingFragment.class).getView().findViewById(R.id.power_rv).performClick();

        // Sign-out finishes the whole activity rather than popping a fragment, so the test waits
        // on isFinishing.
        assertTrue(until(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        MapSharePreference prefs = new MapSharePreference(activity);
        // The merchant code must be empty both in the shared preferences and as read through
        // UserCenter, and the server entity must be dropped.
        assertEquals("", prefs.getStringValue(SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, ""));
        assertEquals("", UserCenter.instance().getMe().getMerchantCode(activity));
        assertNull(UserCenter.instance().getMe().getServerEntity());

        // The home screen is built from the exact intent sign-out started; it must install
        // WechatSignCenter as the App listener and start no further activity by itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(until(() -> App.getInstance().listener instanceof WechatSignCenter));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
