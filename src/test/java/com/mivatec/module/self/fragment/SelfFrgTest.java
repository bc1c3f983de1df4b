/*
 * Checks the Me tab inside MainTabAct, once logged out and once with a stored user and config. tap
 * clicks a view and reads the next activity started on the application, and opened names its
 * target class. confirmDialog reads the latest dialog's message and accepts it. The tests compare
 * targets, intent extras, the dial intent and the clipboard.
 */
package com.mivatec.module.self.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.module.self.activity.OrderListAct;
import com.mivatec.module.self.activity.SettingAct;
import com.mivatec.module.self.activity.UserInfoAct;
import com.mivatec.module.self.domain.ConfigBena;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.webview.ServiceDetailsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab: header, hotline, WeChat id, real-name, help, invite, orders and settings. */
@RunWith(RobolectricTestRunner.class)
public class SelfFrgTest {

    /**
     * Each test sets this before using tap.
     */
    private MainTabAct main;

    /** Taps the view and returns the screen it opened. */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Reads from the application's queue of started activities; each read takes one entry off
        // the queue, so taps must be read in the order they were made.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Taps the positive button of the dialog shown and returns its message. */
    private static String confirmDialog() {
        // The dialog's message and positive button are found in its window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String message = ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        return message;
    }

    @Test
    public void loggedOutHeaderAndOrdersLeadToLoginAndHotlineDials() {
        main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        // When logged out, the header, the login link and the orders row all open LoginTypeAct,
        // while settings opens without a login.
        assertEquals(LoginTypeAct.class.getName(), opened(tap(R.id.civ_header)));
        assertEquals(LoginTypeAct.class.getName(), opened(tap(R.id.tv_login)));
        assertEquals(LoginTypeAct.class.getName(), opened(tap(R.id.ll_order)));
        assertEquals(SettingAct.class.getName(), opened(tap(R.id.rl_setting)));

        main.findViewById(R.id.rl_phone).performClick();
        // The hotline dialog shows the number, and confirming starts a dial intent with the tel:
        // URI rather than placing a call.
        assertEquals("4000000000", confirmDialog());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        main.findViewById(R.id.rl_vchat).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The WeChat row copies the account name to the clipboard before its dialog appears;
        // confirmDialog then closes that dialog.
        assertEquals("示例微信公众号", clip.getPrimaryClip().getItemAt(0).getText().toString());
        confirmDialog();
    }

    @Test
    public void loggedInHeaderOpensProfileAndPagesUseStoredUrls() {
        PreferenceHelper.putString("uid", "10002");
        PreferenceHelper.putString("nickname", "小李");
        // Identity status 0 makes the real-name row visible.
        PreferenceHelper.putString("identityStatus", "0");
        PreferenceHelper.putString("identityUrl", "https://h5.app.example/identity.html?uid=10002");
        // The config holds the help URL and the invite prefix; it is saved before the tab is
        // built, so the tab reads it.
        ConfigBena urls = new ConfigBena();
        urls.setUserHelpUrl("https://h5.app.example/help/user.html");
        urls.setInviteUrlPrefix("https://h5.app.example/invite.html");
        ConfigResult config = new ConfigResult();
        config.setData(urls);
        PreferenceHelper.saveObject(RuntimeEnvironment.getApplication(), "config", config);

        main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        assertEquals("小李", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_realname).getVisibility());
        assertEquals(UserInfoAct.class.getName(), opened(tap(R.id.civ_header)));
        assertEquals(OrderListAct.class.getName(), opened(tap(R.id.ll_order)));
        // Each page opens ServiceDetailsAct with a title and URL: the real-name page uses the
        // stored identityUrl, help uses the config help URL, and invite uses the prefix exactly as
        // stored.
        String[][] pages = {
                {"实名认证", "https://h5.app.example/identity.html?uid=10002"},
                {"帮助", "https://h5.app.example/help/user.html"},
                {"邀请好友", "https://h5.app.example/invite.html"}};
        int[] rows = {R.id.tv_realname, R.id.ll_help, R.id.ll_please};
        for (int i = 0; i < rows.length; i++) {
            Intent page = tap(rows[i]);
            assertEquals(ServiceDetailsAct.class.getName(), opened(page));
            assertEquals(pages[i][0], page.getStringExtra("title"));
            assertEquals(pages[i][1], page.getStringExtra("url"));
        }
    }
}
