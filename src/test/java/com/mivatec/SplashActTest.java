/*
 * Launches SplashAct under Robolectric, waits with StandIn.until for the next activity it starts,
 * then checks which screen follows and what PreferenceHelper holds. One case begins with nothing
 * stored; the other begins with a uid, a token and an app id already stored.
 */
package com.mivatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivatec.module.MainTabAct;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash / session start: the stored uid decides the next screen; app id and upload token are fetched once. */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @Before
    public void server() throws Exception {
        // Runs before each test, so both cases start from the same setup.
        StandIn.start();
    }

    private Intent runSplash() throws Exception {
        // setup() drives the activity to resumed, but the next screen may start only later, which
        // is why the result is polled.
        Robolectric.buildActivity(SplashAct.class).setup();
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is kept in a one-element array;
        // getNextStartedActivity removes the intent it returns, so that captured value is the only
        // copy.
        assertTrue(StandIn.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void withoutUidEndsOnLoginTypeAndStoresAppIdAndToken() throws Exception {
        Intent next = runSplash();
        assertEquals(LoginTypeAct.class.getName(), next.getComponent().getClassName());
        // The app id must start with "wx" and the token must split into exactly three parts on
        // ":", as in "a:b:c"; the check is polled because both may arrive after the navigation.
        assertTrue(StandIn.until(() -> PreferenceHelper.getString("appid", "").startsWith("wx")
                && PreferenceHelper.getString("token", "").split(":").length == 3));
    }

    @Test
    public void knownUidRefreshesSessionAndOpensMainTabs() throws Exception {
        PreferenceHelper.putString("uid", "10001");
        // Old values are stored first so the test can see the token replaced while the app id is
        // kept.
        PreferenceHelper.putString("token", "old-token");
        PreferenceHelper.putString("appid", "wx-stored");
        Intent next = runSplash();
        assertEquals(MainTabAct.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", PreferenceHelper.getString("uid", ""));
        assertNotEquals("old-token", PreferenceHelper.getString("token", ""));
        // After a known-uid start, isNeedUpgrade must hold exactly "0".
        assertEquals("0", PreferenceHelper.getString("isNeedUpgrade", ""));
        // A stored app id is not fetched again.
        assertEquals("wx-stored", PreferenceHelper.getString("appid", ""));
    }
}
