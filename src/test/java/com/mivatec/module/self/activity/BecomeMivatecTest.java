/*
 * Walks a signed-in user with no merchant code through the three BecomeMivatec screens, then
 * checks that the merchant dashboard appears. The @Before sets uid 10004, removes merchantCode and
 * waits until an upload token is stored. Each step's activity is built by hand from the intent the
 * previous step started. answer plays the camera and crop apps by writing bytes where each
 * request's output URI points. The second test first stores an unusable token and then removes it,
 * to show that step two moves on only after an upload that worked.
 */
package com.mivatec.module.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.domain.RegisterResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Becoming a merchant: the guide's button, nickname and job, a photo uploaded to Qiniu, the digest, the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BecomeMivatecTest {

    /** The shown view whose text is the given text, or null. */
    public static View withText(View v, String text) {
        // This is a depth-first search: the view itself is checked before its children, and the
        // first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the camera or crop app: writes a picture where the request asked for it and answers OK. */
    static void answer(Activity act, ShadowActivity.IntentForResult request) throws Exception {
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's FileProvider serves cache/pic/ as content://com.mivatec.fileprovider/pic/
        Files.write(new File(act.getCacheDir(), out.getPath().replaceFirst("^/", "")).toPath(),
                new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // The answer carries an empty Intent, not null. The picture reaches the app only through
        // the file just written.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    @Before
    public void signedInNonMerchant() throws Exception {
        StandIn.start();
        PreferenceHelper.putString("uid", "10004");
        PreferenceHelper.remove("merchantCode");
        // Unlike AccountSteps, this passes a null context. The token is saved under the same
        // "token" key that the second test replaces and removes.
        SelfDataTool.getInstance().getQiNiuToken(false, null, new VolleyCallBack<QiNiutokenRes>() {
            @Override
            public void loadSucceed(QiNiutokenRes result) {
                PreferenceHelper.putString("token", result.getData().getToken());
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });
        assertTrue(StandIn.until(() -> !PreferenceHelper.getString("token", "").isEmpty()));
    }

    @Test
    public void threeStepsWithAnUploadedPhotoOpenTheDashboard() throws Exception {
        ActivityController<MainTabAct> c = Robolectric.buildActivity(MainTabAct.class).setup();
        MainTabAct main = c.get();
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getChildAt(2).performClick();
        // The guide's button appears only after the tab loads, so it is waited for before the
        // click.
        assertTrue(StandIn.until(() -> main.findViewById(R.id.tv_be_mivatec) != null));
        assertEquals(View.GONE, main.findViewById(R.id.ll_mivatec).getVisibility());
        main.findViewById(R.id.tv_be_mivatec).performClick();
        Intent one = shadowOf(main).getNextStartedActivity();
        assertEquals(BecomeMivatecOneAct.class.getName(), one.getComponent().getClassName());

        BecomeMivatecOneAct step1 = Robolectric.buildActivity(BecomeMivatecOneAct.class, one).setup().get();
        ((EditText) step1.findViewById(R.id.et_nickname)).setText("小张");
        // With only the nickname filled in, the step shows a toast and starts nothing.
        step1.findViewById(R.id.tv_myjob_type).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        ((EditText) step1.findViewById(R.id.et_job_type)).setText(" 插画师 ");
        step1.findViewById(R.id.tv_myjob_type).performClick();
        Intent two = shadowOf(step1).getNextStartedActivity();
        // The job type is trimmed before it is passed on: " 插画师 " arrives as "插画师".
        assertEquals("插画师", two.getStringExtra("jobtype"));

        BecomeMivatecTwoAct step2 = Robolectric.buildActivity(BecomeMivatecTwoAct.class, two).setup().get();
        // Before any photo is uploaded, the next button starts nothing.
        step2.findViewById(R.id.tv_become2).performClick();
        assertNull(shadowOf(step2).getNextStartedActivity());
        step2.findViewById(R.id.ll_upload_img).performClick();
        assertTrue(StandIn.until(() -> withText(step2.getWindow().getDecorView(), "拍照") != null));
        withText(step2.getWindow().getDecorView(), "拍照").performClick();
        // The crop request is queued only once the camera is answered, so the second call reads
        // the crop request.
        answer(step2, shadowOf(step2).getNextStartedActivityForResult());
        answer(step2, shadowOf(step2).getNextStartedActivityForResult());
        // The test treats a hidden iv_camera as a finished upload and only then taps next.
        assertTrue(StandIn.until(() -> step2.findViewById(R.id.iv_camera).getVisibility() == View.GONE));
        step2.findViewById(R.id.tv_become2).performClick();
        Intent three = shadowOf(step2).getNextStartedActivity();
        // startsWith allows anything that follows the CDN file named after uid 10004.
        assertTrue(three.getStringExtra("headurl").startsWith("http://cdn.example/10004crop.jpg"));

        BecomeMivatecThreeAct step3 = Robolectric.buildActivity(BecomeMivatecThreeAct.class, three).setup().get();
        ((EditText) step3.findViewById(R.id.et_digest)).setText("画你所想");
        step3.findViewById(R.id.tv_becomde3).performClick();
        // Step three finishes only after the join completes. At that point merchantCode M10004
        // must be stored.
        assertTrue(StandIn.until(step3::isFinishing));
        assertEquals("M10004", PreferenceHelper.getString("merchantCode", ""));

        // Pausing and resuming MainTabAct lets the tab load again with the new merchant code. The
        // name is waited for because it arrives asynchronously.
        c.pause().resume();
        View tab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main_tab)).getAdapter()).getItem(2).getView();
        TextView name = (TextView) tab.findViewById(R.id.tv_user_name);
        assertTrue(StandIn.until(() -> "小张".equals(name.getText().toString())));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_mivatec).getVisibility());
        assertEquals("插画师", ((TextView) tab.findViewById(R.id.tv_worktype)).getText().toString());
    }

    /** On step two the user picks 拍照 and the camera and crop apps answer. */
    static void photo(BecomeMivatecTwoAct step2) throws Exception {
        step2.findViewById(R.id.ll_upload_img).performClick();
        assertTrue(StandIn.until(() -> withText(step2.getWindow().getDecorView(), "拍照") != null));
        withText(step2.getWindow().getDecorView(), "拍照").performClick();
        answer(step2, shadowOf(step2).getNextStartedActivityForResult());
        answer(step2, shadowOf(step2).getNextStartedActivityForResult());
    }

    @Test
    public void stepTwoGoesOnOnlyAfterAnUploadThatWorkedFetchingATokenWhenNoneIsStored() throws Exception {
        // Step two is built directly from its nickname and job type extras, skipping step one.
        BecomeMivatecTwoAct step2 = Robolectric.buildActivity(BecomeMivatecTwoAct.class, new Intent()
                .putExtra(BecomeMivatecTwoAct.NICKNAME, "小张").putExtra(BecomeMivatecTwoAct.JOBTYPE, "插画师")).setup().get();
        // A gallery that answers without a picture changes nothing.
        step2.findViewById(R.id.ll_upload_img).performClick();
        assertTrue(StandIn.until(() -> withText(step2.getWindow().getDecorView(), "从手机相册选择") != null));
        withText(step2.getWindow().getDecorView(), "从手机相册选择").performClick();
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        // Storing this token in advance makes the upload fail with the failure toast.
        PreferenceHelper.putString("token", "stale:token:e30=");
        photo(step2);
        assertTrue(StandIn.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // The camera and crop intents are still in the started queue. Clearing it means a null
        // below shows that the tap itself started nothing.
        shadowOf(step2).clearNextStartedActivities();
        step2.findViewById(R.id.tv_become2).performClick();
        assertNull(shadowOf(step2).getNextStartedActivity());

        // With no token stored, step two fetches one before uploading, and this time the upload
        // succeeds.
        PreferenceHelper.remove("token");
        photo(step2);
        assertTrue(StandIn.until(() -> step2.findViewById(R.id.iv_camera).getVisibility() == View.GONE));
        step2.findViewById(R.id.tv_become2).performClick();
        assertTrue(shadowOf(step2).getNextStartedActivity().getStringExtra("headurl").startsWith("http://cdn.example/10004crop.jpg"));
    }

    @Test
    public void joinMakesTheSignedInUserAMerchant() throws Exception {
        final RegisterResult[] joined = new RegisterResult[1];
        // Calls the join request directly with uid 10004, a nickname and a job type, passing a
        // null context.
        SelfDataTool.getInstance().joinMivatec(false, null, "10004", "小张", "插画师", new VolleyCallBack<RegisterResult>() {
            @Override
            public void loadSucceed(RegisterResult result) {
                joined[0] = result;
            }

            @Override
            public void loadFailed(VolleyError error) {
            }
        });
        assertTrue(StandIn.until(() -> joined[0] != null));
        // The expected retCode is 000000, and the same uid comes back in the data.
        assertEquals("000000", joined[0].getRetCode());
        assertEquals("10004", joined[0].getData().getUid());
    }
}
