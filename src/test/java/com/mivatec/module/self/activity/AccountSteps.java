/*
 * Gathers the steps that account tests use to play the parts outside the app. These steps find the
 * screen the app started, read an SMS code from disk, answer WeChat's auth, answer the camera,
 * crop and gallery requests, and download a file. Most steps read or consume Robolectric's
 * started-activity records. Tests must call them in the order the app starts screens, and started
 * removes the intent it matches.
 */
package com.mivatec.module.self.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.volley.VolleyError;
import com.mivatec.WeChatApp;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ChoosePicUtil;
import com.mivatec.utils.PreferenceHelper;

import com.mivatec.R;
import com.mivatec.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Steps the account tests share: the next screen, the SMS a phone receives, WeChat's answer. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Runs the looper until the latest started screen is cls, and returns its intent. */
    static Intent started(Class<?> cls) throws Exception {
        // A one-element array lets the lambda keep the last intent it peeked, so the failure
        // message can name it.
        final Intent[] next = new Intent[1];
        // Peeking leaves the intent queued while the wait polls, and only the final getNext
        // consumes it. If a different screen sits at the head of the queue, the condition never
        // matches and the error names that screen.
        if (!StandIn.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && next[0].getComponent() != null && cls.getName().equals(next[0].getComponent().getClassName()))) {
            throw new AssertionError("not started: " + cls.getSimpleName() + ", latest: " + next[0]);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The code of the last SMS the stand-in server sent to this phone. */
    static String sms(String phone) throws Exception {
        // Reads the file target/sms/<phone> as UTF-8. Reading throws if no SMS was written for
        // that number.
        return new String(Files.readAllBytes(Paths.get("target", "sms", phone)), "UTF-8");
    }

    /** On the login-type screen the user taps WeChat login, and WeChat grants this WeChat user. */
    static LoginTypeAct weChatLogin(String openid) {
        LoginTypeAct act = Robolectric.buildActivity(LoginTypeAct.class).setup().get();
        act.findViewById(R.id.ll_vchant_login).performClick();
        // The nanoTime suffix makes each call answer with a distinct value built from the given
        // openid.
        WeChatApp.answerAuth(openid + "." + System.nanoTime());
        return act;
    }

    /** Seeds the upload token as SplashAct stores it at start ("token"). */
    static void splashUploadToken() throws Exception {
        // The application is passed as context. The callback stores the token under "token" and
        // ignores failures, which leaves the key empty.
        SelfDataTool.getInstance().getQiNiuToken(false, RuntimeEnvironment.getApplication(), new VolleyCallBack<QiNiutokenRes>() {
            @Override
            public void loadSucceed(QiNiutokenRes result) {
                PreferenceHelper.putString("token", result.getData().getToken());
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });
        // The result of until is not checked, so a failed fetch returns without an error.
        StandIn.until(() -> !PreferenceHelper.getString("token", "").isEmpty());
    }

    /** The user taps the avatar, picks 拍照 (button 101 of the sheet); the camera and then the crop app answer OK. */
    static void takeAvatar(Activity act, View avatar, byte[] photo) throws Exception {
        avatar.performClick();
        // Idling the main looper lets the sheet show before its button 101 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(101).performClick();
        ShadowActivity screen = shadowOf(act);
        // The camera is answered first. The photo bytes are then written to the file a new
        // ChoosePicUtil reports, and the next queued request, the crop, is answered after that.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Files.write(new ChoosePicUtil(act).getFile().toPath(), photo);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** The user taps the avatar, picks 从手机相册选择 (button 102); the gallery answers OK with no picture. */
    static void emptyGalleryPick(Activity act, View avatar) {
        avatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(102).performClick();
        ShadowActivity screen = shadowOf(act);
        // A null data intent is the gallery's answer with no picture.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** The bytes the download domain serves at this URL. */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        // Uses the microsecond count modulo 10^8, zero-padded to eight digits. For example,
        // nanoTime 123456789012345 gives 123456789012 µs, then 56789012, so the result is
        // 13956789012.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
