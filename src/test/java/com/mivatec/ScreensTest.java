/*
 * Reads the app's activities from its own package manifest, skips some of them by name, and drives
 * each remaining one through Robolectric's full start-up. Every screen gets a stored uid and the
 * same title and url extras.
 */
package com.mivatec;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.mivatec.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every module-generation screen of the manifest opens, logged in, without a missing resource. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyModuleScreenOpens() throws Exception {
        // Called once, before any screen is created.
        StandIn.start();
        // The uid is stored before any screen starts, so each one takes its logged-in path.
        PreferenceHelper.putString("uid", "10001");
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.startsWith("com.mivatec.activity") || info.name.contains("wxapi") || info.name.contains("widget")) {
                continue; // the pengsdk generation and WeChat's entry have their own tests
            }
            // Every screen gets the same extras, so those that read title or url receive non-null
            // values.
            Intent intent = new Intent().setClassName(app, info.name)
                    .putExtra("title", "标题").putExtra("url", "http://h5.app.example/page.html");
            // setup() runs create, start, resume and visible, and any exception fails the test;
            // asSubclass throws for a manifest entry that is not an Activity.
            Activity shown = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            // The message names the failing activity, and the loop stops at the first failure.
            assertNotNull(info.name, shown.getWindow().getDecorView());
        }
    }
}
