/*
 * Exercises three dialogs on a bare Robolectric Activity and checks each one's visible effect. In
 * the share test, clicking the dialog's timeline button must close the dialog and start an
 * activity in the "com.tencent.mm" package. That activity's intent carries a SendMessageToWX
 * request built from the thumbnail, URL, title and description given to the dialog. The confirm
 * test checks where the custom labels land and that both buttons reach the listener. The phone
 * list test checks that picking a row closes the dialog and starts a dial intent for that row's
 * number.
 */
package com.mivatec.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.WeChatApp;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.utils.PhoneUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.widget.dialog.ConfirmDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The pengsdk dialogs: WeChat share, confirm, phone list. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void shareDialogSendsTheWeChatShareRequest() throws Exception {
        // Both setup steps run before the dialog exists, so anything the share reads from them is
        // already in place when the button is clicked.
        WeChatApp.install();
        PreferenceHelper.putString("appid", "wx0123456789abcdef");
        File thumb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments in order are the thumbnail URI, page URL, title and description; the asserts
        // below map them to thumbData, webpageUrl, title and description.
        ShareDialog.ShowShareDialog(activity, "file://" + thumb.getPath(), "http://h5.example/card/1", "名片", "简介");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog_share_circle is the button whose request must carry WXSceneTimeline, as asserted
        // below.
        dialog.findViewById(R.id.dialog_share_circle).performClick();
        // Lets 200 ms of posted main-looper work run, so anything the click scheduled can finish
        // before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowApplication weChat = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        assertTrue(StandIn.until(() -> weChat.peekNextStartedActivity() != null));
        assertFalse(dialog.isShowing());

        Intent sent = weChat.getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilding the request from the intent's extras reads back what was actually sent, not
        // the objects the dialog built.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://h5.example/card/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("名片", req.message.title);
        assertEquals("简介", req.message.description);
        // Only the length is checked: a thumbnail must be attached, whatever its bytes.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void confirmDialogHandsBothButtonsToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder clicks = new StringBuilder();
        // setButtonMessage takes the negative label first: "取消" ends up on negative_tx and "放弃" on
        // positive_tx, as the asserts below show.
        ConfirmDialog dialog = new ConfirmDialog(activity, "未保存", "放弃修改？").setButtonMessage("取消", "放弃")
                .setOnSelectDialogOnClick(new ConfirmDialog.OnSelectDialogClick() {
                    @Override
                    public void onPositiveClick() {
                        clicks.append("positive ");
                    }

                    @Override
                    public void onNegativeClick() {
                        clicks.append("negative ");
                    }
                });
        dialog.show();
        TextView positive = (TextView) dialog.findViewById(R.id.positive_tx);
        TextView negative = (TextView) dialog.findViewById(R.id.negative_tx);
        assertEquals("放弃", positive.getText().toString());
        assertEquals("取消", negative.getText().toString());
        assertEquals("放弃修改？", ((TextView) dialog.findViewById(R.id.describe)).getText().toString());
        positive.performClick();
        negative.performClick();
        // Each click appends its word and a space, so positive then negative gives "positive
        // negative " with a trailing space; a missing callback would drop its word.
        assertEquals("positive negative ", clicks.toString());
        // Neither click dismisses the dialog; it is still showing after both.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void phoneListDialogDialsThePickedNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneUtil.showPhoneCallListDlg(new ArrayList<String>(Arrays.asList("4008001234", "13800000002")), activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // performItemClick needs a row view, so getView builds the row for position 1 (id 1),
        // which picks the second number, "13800000002".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertFalse(dialog.isShowing());
        // The dial intent is started from the activity, so it is read from the activity's shadow
        // and not from the application's as in the share test.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
