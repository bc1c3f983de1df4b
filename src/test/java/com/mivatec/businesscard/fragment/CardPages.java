/*
 * Provides the shared steps the card tests use to drive the app's own controllers and pages under
 * Robolectric. The request helpers (fetch, save, saveProject) each start an asynchronous request
 * and record its answer in a one-element array from a Done callback. They then block in
 * StandIn.until until that answer is there, and Done turns any request failure into an
 * AssertionError so the test stops at once. The page helpers open a fragment in FragmentActivity
 * and look up views on the topmost fragment of its container. After each action they advance the
 * main looper 500 ms so delayed clicks and posted work have run. picture and pick together play
 * the gallery: one writes an image file, the other hands its path back as the result of the
 * pending picker request.
 */
package com.mivatec.businesscard.fragment;

import com.mivatec.businesscard.NameCardNetController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.base.BaseFragmentActivity;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.businesscard.response.ProjectResponse;
import com.mivatec.models.UserCenter;
import com.mivatec.server.ServerNetController;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.responser.UserServerResponser;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Shared steps of the card tests: a fresh merchant, its card as the app loads it, pages, clicks, picks. */
final class CardPages {
    /**
     * Never instantiated; every member is static.
     */
    private CardPages() {
    }

    /** Signs in a merchant the server has not seen (its card starts empty), as the login stores the code. */
    static void newMerchant() throws Exception {
        StandIn.start();
        // The nanoTime suffix makes each call's code unlikely to repeat within a run, so no card
        // saved by an earlier test is found; for example a clock reading of 123456789 gives
        // "MT123456789".
        UserCenter.instance().getMe().setMerchantCode(RuntimeEnvironment.getApplication(), "MT" + System.nanoTime());
    }

    /** The card as the server holds it now, read through the app's namecard request. */
    static ServerEntity fetch() throws Exception {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; the callback writes slot 0 and the lambda below polls it.
        ServerEntity[] out = new ServerEntity[1];
        ServerNetController.getInstance().searchUserServerInfo(new Done<UserServerResponser>() {
            @Override
            public void onSuccess(UserServerResponser r) {
                // The cast expects the response to carry a ServerEntity; any other runtime type
                // throws ClassCastException inside the callback and the wait below then fails.
                out[0] = (ServerEntity) r.getServerEntity();
            }
        });
        // If StandIn.until reports that the answer never came, assertTrue fails here, so this
        // method never returns null.
        assertTrue(StandIn.until(() -> out[0] != null));
        return out[0];
    }

    /** Loads the card into the cache, as the home tab does after its namecard request. */
    static ServerEntity load() throws Exception {
        ServerEntity e = fetch();
        // Pages opened afterwards read this same object from the user, so tests can inspect the
        // returned reference to see what the pages wrote into the cache.
        UserCenter.instance().getMe().setServerEntity(e);
        return e;
    }

    /** Saves card fields through the app's own request (test set-up). */
    static void save(ServerEntity e) throws Exception {
        // Same capture-and-wait pattern as fetch, with a flag in place of the entity; the reply
        // body is not kept.
        boolean[] done = new boolean[1];
        NameCardNetController.getInstance().postNameCardInfomation(new Done<NameCardResponse>() {
            @Override
            public void onSuccess(NameCardResponse r) {
                done[0] = true;
            }
        }, e);
        assertTrue(StandIn.until(() -> done[0]));
    }

    /**
     * Posts one project through postProjectInfomation and returns only after the server accepted
     * it; a refusal fails the test through Done.
     */
    static void saveProject(ServerEntity.ProjectInfo p) throws Exception {
        boolean[] done = new boolean[1];
        NameCardNetController.getInstance().postProjectInfomation(new Done<ProjectResponse>() {
            @Override
            public void onSuccess(ProjectResponse r) {
                done[0] = true;
            }
        }, p);
        assertTrue(StandIn.until(() -> done[0]));
    }

    /** Opens a page in FragmentActivity the way UIManager does from outside the page stack. */
    static FragmentActivity open(Class<? extends NodeFragment> page) {
        // These extras name the page class, its view tag, the default launch mode and the task
        // flag, which are the keys FragmentActivity reads to decide the first fragment.
        Bundle b = new Bundle();
        b.putSerializable(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS_KEY, page);
        b.putString(BaseFragmentActivity.EXTRA_FRAGMENT_START_FRAGMENT_VIEW_TAG_KEY, page.getName());
        b.putSerializable(BaseFragmentActivity.EXTRA_FRAGMENT_LAUNCHMODE_KEY, LaunchMode.launchModeDefault);
        b.putBoolean(BaseFragmentActivity.EXTRA_FRAGMENT_ISTASK_KEY, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtras(b);
        // setup() drives the activity through create, start and resume, so the named fragment is
        // attached before idle lets its posted work run.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /**
     * The last fragment of the container is where page navigations land, so every lookup below
     * goes through the page now on top.
     */
    static NodeFragment top(FragmentActivity a) {
        return a.getFragmentContainer().getLastFragment();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(FragmentActivity a, int id) {
        // The cast is unchecked: the type the caller assigns to must match the view's real class,
        // or a ClassCastException is thrown at the call site; a top fragment without a view yet
        // throws NullPointerException.
        return (T) top(a).getView().findViewById(id);
    }

    /** A tap; RippleView reports it after its ripple, so the clock moves on past it. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    static void idle() {
        // Runs main-looper tasks due within the next 500 ms of shadow time; anything scheduled
        // later stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A picture file on the device, as the gallery would pick; a .jpg one is a photo as the picker's crop writes it. */
    static String picture(String name) throws Exception {
        // The file sits in the app's cache directory; calling again with the same name overwrites
        // the earlier picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a blank 660x480 bitmap, as JPEG for names ending ".jpg" and as PNG otherwise;
            // quality 90 matters only for JPEG, since PNG is lossless.
            Bitmap.createBitmap(660, 480, Bitmap.Config.ARGB_8888).compress(name.endsWith(".jpg")
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Plays the picker: answers the activity it was started for with the picked paths. */
    static Intent pick(Activity a, String... paths) {
        // Takes the oldest intent started for a result that no one has taken yet; if none was
        // started, asked is null and the next line throws NullPointerException.
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult asked = s.getNextStartedActivityForResult();
        // The paths go back under the "data" extra as a string ArrayList, in the order given.
        s.receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths))));
        idle();
        // The intent is returned so a test can check what the picker was asked for.
        return asked.intent;
    }

    /**
     * Subclasses only implement onSuccess; onFailure never returns a value because it always
     * throws, which ends the request wait in a test failure instead of a timeout.
     */
    abstract static class Done<T> implements Callback<T> {
        @Override
        public boolean onFailure(Throwable error, int errorCode, String msg) {
            throw new AssertionError("request failed: " + errorCode + " " + msg);
        }
    }
}
