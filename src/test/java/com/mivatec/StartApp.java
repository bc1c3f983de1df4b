/*
 * Runs the app screen by screen as a single Robolectric test. start() picks the first intent and
 * builds each activity through setup(). It then waits for the intent that activity starts, saves a
 * PNG of the screen with shot(), and moves on to that intent. The chain stops when no activity
 * starts within StandIn.until's wait, or after six screens.
 */
package com.mivatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's LAUNCHER activity, or the activity named
 * by -Dstart=Name, under Robolectric as Android would, follows each screen it starts, and writes a
 * PNG of every screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        String wanted = System.getProperty("start", "");
        // A name matches exactly or as the last dotted segment, so -Dstart=Home matches x.y.Home.
        // If several activities match, the last one listed wins; with no match the launcher intent
        // stays.
        if (!wanted.isEmpty()) {
            for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(wanted) || info.name.endsWith("." + wanted)) {
                    intent = new Intent().setClassName(app, info.name);
                }
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 6; n++) {
            // Needs an intent with an explicit component, and the class must be an Activity or
            // asSubclass throws.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
            final Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once; a null after the wait ends the loop.
            StandIn.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            // Files are numbered from 01, so screen 3 showing HomeActivity goes to
            // 03-HomeActivity.png and the names sort in the order shown.
            shot(shown, new File(dir, String.format("%02d-%s.png", n, cls.getSimpleName())));
            System.out.println("screen " + n + ": " + cls.getName());
            intent = next[0];
        }
    }

    static void shot(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has zero size, which would make createBitmap
        // throw, so each side is at least 1 pixel. Drawing gives real pixels only under the NATIVE
        // graphics mode set on the class.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
