/*
 * Checks the profile screen for user 10002, with nickname, phone, identity status 2 and a real
 * name stored before each test. The tests tap a profile row, build the editor from the intent it
 * started, and save. They then resume the profile, or log in again, to see the change. The avatar
 * test uploads twice, and the WeChat test answers the auth request and then logs in by openid.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.self.activity.AccountSteps.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatec.WeChatApp;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Profile of the logged-in user 10002: what it shows, nickname, email, avatar, bind WeChat. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActTest {

    @Before
    public void loggedIn() throws Exception {
        StandIn.start();
        PreferenceHelper.putString("uid", "10002");
        PreferenceHelper.putString("nickname", "小李");
        PreferenceHelper.putString("telephone", "13800000002");
        // Identity status 2 together with a name makes the profile show the real name.
        PreferenceHelper.putString("identityStatus", "2");
        PreferenceHelper.putString("identityName", "李小");
    }

    /**
     * Reads the text of a profile TextView as a String.
     */
    static String text(UserInfoAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredProfileAndSavesNicknameAndEmail() throws Exception {
        ActivityController<UserInfoAct> profile = Robolectric.buildActivity(UserInfoAct.class).setup();
        UserInfoAct act = profile.get();
        assertEquals("小李", text(act, R.id.tv_nickname));
        assertEquals("李小", text(act, R.id.tv_realname));
        assertEquals("13800000002", text(act, R.id.tv_phone));
        // No email is stored, so the email row shows its not-set text and the WeChat row its
        // not-bound text.
        assertEquals("未设置", text(act, R.id.tv_email));
        assertEquals("未绑定", text(act, R.id.tv_vcaht_bind));

        // The nickname changes between runs, so the saved value always differs from the stored
        // one: a remainder of 4321 gives 李4321.
        String nickname = "李" + System.nanoTime() % 10000;
        act.findViewById(R.id.rl_nickname).performClick();
        Intent edit = started(ModifyNicknNmeAct.class);
        // The nickname editor opens with the current nickname.
        assertEquals("小李", edit.getStringExtra("nickname"));
        ModifyNicknNmeAct nick = Robolectric.buildActivity(ModifyNicknNmeAct.class, edit).setup().get();
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(nickname);
        nick.findViewById(R.id.public_title_right).performClick();
        assertTrue(StandIn.until(() -> nick.isFinishing()));
        // The toast is read only after the editor has finished, so the save reply has already
        // arrived.
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.rl_email).performClick();
        Intent mailEdit = started(ModifyMailAct.class);
        // The email editor gets no mail extra when no email is stored.
        assertEquals(null, mailEdit.getStringExtra("mail"));
        ModifyMailAct mail = Robolectric.buildActivity(ModifyMailAct.class, mailEdit).setup().get();
        ((EditText) mail.findViewById(R.id.et_mail)).setText(nickname + "@mail.example");
        mail.findViewById(R.id.public_title_right).performClick();
        assertTrue(StandIn.until(() -> mail.isFinishing()));

        // Back on the profile, it shows both; a new login reads both from the server.
        profile.pause().resume();
        assertEquals(nickname, text(act, R.id.tv_nickname));
        assertEquals(nickname + "@mail.example", text(act, R.id.tv_email));
        // After a fresh login, the stored nickname and email show that the server kept both edits.
        LoginActivityTest.login("13800000002", "pass5678");
        started(MainTabAct.class);
        assertEquals(nickname, PreferenceHelper.getString("nickname", ""));
        assertEquals(nickname + "@mail.example", PreferenceHelper.getString("email", ""));
    }

    @Test
    public void newAvatarGoesUpAndIsStored() throws Exception {
        // Fetched before the profile opens, so the first avatar can go up straight away.
        AccountSteps.splashUploadToken();
        UserInfoAct act = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        // A gallery pick that returns nothing comes first; the avatar taken after it still
        // uploads.
        AccountSteps.emptyGalleryPick(act, act.findViewById(R.id.rl_header));
        byte[] photo = ("portrait " + System.nanoTime()).getBytes("UTF-8");
        AccountSteps.takeAvatar(act, act.findViewById(R.id.rl_header), photo);
        // headimgurl is stored once the upload finishes, and the test waits for it.
        assertTrue(StandIn.until(() -> !PreferenceHelper.getString("headimgurl", "").isEmpty()));
        assertArrayEquals(photo, AccountSteps.download(PreferenceHelper.getString("headimgurl", "")));
        // With no token stored, the next avatar goes up once one is fetched.
        String first = PreferenceHelper.getString("headimgurl", "");
        // With the token removed, the second upload has to fetch a new token before it can go up.
        PreferenceHelper.remove("token");
        byte[] second = ("portrait " + System.nanoTime()).getBytes("UTF-8");
        AccountSteps.takeAvatar(act, act.findViewById(R.id.rl_header), second);
        assertTrue(StandIn.until(() -> !first.equals(PreferenceHelper.getString("headimgurl", ""))));
        assertArrayEquals(second, AccountSteps.download(PreferenceHelper.getString("headimgurl", "")));
    }

    @Test
    public void bindsWeChatThroughTheAuthAnswer() throws Exception {
        // Each run uses a new openid, so binding never meets an openid that is already bound.
        String openid = "o-li" + System.nanoTime();
        UserInfoAct act = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        act.findViewById(R.id.rl_vchat).performClick();
        // The auth answer is the openid with .1 appended; the profile then shows as bound and
        // stores isBindWechat as 1.
        WeChatApp.answerAuth(openid + ".1");
        assertTrue(StandIn.until(() -> "已绑定".equals(text(act, R.id.tv_vcaht_bind))));
        assertEquals("1", PreferenceHelper.getString("isBindWechat", ""));
        // Removing uid logs the user out, so the WeChat login below has to resolve the openid to
        // account 10002.
        PreferenceHelper.remove("uid");
        AccountSteps.weChatLogin(openid);
        started(MainTabAct.class);
        assertEquals("10002", PreferenceHelper.getString("uid", ""));
        // Waits for the token refresh started by that login before the test ends.
        WeChatNewUserTest.sessionRefreshed();
    }
}
