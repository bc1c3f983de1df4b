/*
 * Tests the home screen's sign-in against the stub server and WeChatApp. Each test starts from a
 * signed-out UserCenter. HomeActivity then either waits for a WeChat auth reply or logs in with
 * the openId already stored in preferences. The tests read the fragment class in the next started
 * activity's intent to see where the login led, and they check the preferences it wrote.
 */
package com.mivatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.github.johnpersano.supertoasts.SuperToast;
import com.mivatec.WeChatApp;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.base.App;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.tabmodel.fragment.TabNFragment;
import com.mivatec.user.WechatSignCenter;
import com.mivatec.user.fragment.InviteCodeFragment;
import com.mivatec.user.fragment.RegistFragment;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference.SharePreferenceKeyEnum;
import com.pay.com.pengsdk.sdk.util.ToastHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** HomeActivity: WeChat sign-in, then the merchant login by openId routes to the next page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void server() throws Exception {
        // Signing out here keeps a user from an earlier test in the same JVM from skipping the
        // sign-in that these tests drive.
        StandIn.start();
        UserCenter.instance().signOut();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (15 s at most). */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Unlike StandIn.until, each round moves the looper clock forward 100 ms, so delayed
            // posts also run. 500 rounds cover 50 s of looper time and about 10 s of real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static MapSharePreference prefs() {
        // Builds a new wrapper over the app's preferences on each call; the tests use it both to
        // seed values and to read back what the login stored.
        return new MapSharePreference(RuntimeEnvironment.getApplication());
    }

    /** Starts HomeActivity with this stored WeChat openId; answers the activity it opens. */
    public static Intent signIn(String openId) throws Exception {
        // Signing out first makes HomeActivity go by the stored openId rather than by a user left
        // from an earlier call.
        UserCenter.instance().signOut();
        prefs().putStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_OPENID, openId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The intent is taken off the started-activity queue, so the caller receives it once and
        // later waits do not see it again.
        assertTrue(until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Opens the page activity the intent names; answers its page once shown. */
    public static <T extends Fragment> T open(Intent intent, Class<T> page) throws Exception {
        return shown(Robolectric.buildActivity(FragmentActivity.class, intent).setup().get(), page);
    }

    /** The page the activity shows, once it is of this class and has its view. */
    public static <T extends Fragment> T shown(android.support.v4.app.FragmentActivity activity, Class<T> page)
            throws Exception {
        Fragment[] top = new Fragment[1];
        // The page is attached asynchronously, so both its class and its view are awaited. The
        // slot is read again on each round because the fragment in it can change.
        assertTrue(until(() -> page.isInstance(top[0] = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container1)) && top[0].getView() != null));
        return page.cast(top[0]);
    }

    /** The text of the toast last shown through ToastHelper. */
    public static String toast() throws Exception {
        Field f = ToastHelper.class.getDeclaredField("superToast");
        f.setAccessible(true);
        // Reads the static field that ToastHelper last set; String.valueOf turns a null text into
        // "null".
        return String.valueOf(((SuperToast) f.get(null)).getText());
    }

    @Test
    public void wechatSignInGoesOnToTheMerchantLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A WechatSignCenter listener on App shows that HomeActivity has sent its WeChat auth
        // request and is waiting for the reply.
        assertTrue(until(() -> App.getInstance().listener instanceof WechatSignCenter));

        WeChatApp.answerAuth("wxcode-zhang");
        Intent[] next = new Intent[1];
        // After the auth reply the page logs in with the openId that the server returns, then
        // starts the tab page. The preferences then hold that openId, nickname and merchant code
        // from the server's seeds.
        assertTrue(until(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(TabNFragment.class, next[0].getSerializableExtra("extra_fragment_class_key"));
        assertEquals("o6_zhang_merchant", prefs().getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_OPENID, ""));
        assertEquals("张师傅", prefs().getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_NICK_NAME, ""));
        assertEquals("M20001", prefs().getStringValue(SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, ""));
    }

    @Test
    public void loginCodesRouteToInviteCodeOrRegistration() throws Exception {
        // Each stored openId gets its own route from the login: one goes to the invite-code page
        // and two go to registration. None of the three stores a merchant code.
        assertEquals(InviteCodeFragment.class, signIn("o6_stranger").getSerializableExtra("extra_fragment_class_key"));
        assertEquals(RegistFragment.class, signIn("o6_wang_invited").getSerializableExtra("extra_fragment_class_key"));
        assertEquals(RegistFragment.class, signIn("o6_zhao_nophone").getSerializableExtra("extra_fragment_class_key"));
        assertEquals("", prefs().getStringValue(SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, ""));
    }

    @Test
    public void signCheckQueuedOnResumeIsDroppedWhenThePageCloses() throws Exception {
        // Cleared first so that a listener left by an earlier test cannot satisfy the final check.
        App.getInstance().listener = null;
        // The page is resumed and closed before the looper runs, so a check it queued on resume is
        // still pending at destroy. The second of looper time afterwards would run that check if
        // destroy had left it queued.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(App.getInstance().listener);
    }

    @Test
    public void requestSignWhileSignedOutAsksWeChatFirst() throws Exception {
        // The page is only created, never resumed, so its own resume check does not start a
        // sign-in; the sign-in seen below comes from requestSign.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        User[] signed = new User[1];
        UserCenter.instance().requestSign(home, new UserCenter.SignCallback() {
            @Override
            public void onSuccess(User user) {
                signed[0] = user;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        // While signed out, requestSign cannot answer at once, so the callback stays uncalled
        // until WeChat replies.
        assertNull(signed[0]);
        assertTrue(App.getInstance().listener instanceof WechatSignCenter);
        WeChatApp.answerAuth("wxcode-zhang");
        assertTrue(until(() -> signed[0] != null));
        assertEquals("o6_zhang_merchant", signed[0].getWechatInfoEntity(home).getOpenId());
        // The page's own login by that openId ends in the tab page; waiting for it keeps its answer out of the next test.
        assertTrue(until(() -> shadowOf(home).getNextStartedActivity() != null));
    }
}
