/*
 * Checks the agreement screen from end to end. It covers the title, a pull-to-refresh that starts
 * by itself and loads a bundled HTML asset into the web view, and the app's user-agent suffix. It
 * also checks that the refresh ends once the page reports full progress and that the back button
 * closes the screen.
 */
package com.mivatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.webview.ExtendedWebView;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** The agreement screen refreshes itself with the bundled agreement page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void refreshLoadsTheBundledAgreementAndCompletes() throws Exception {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        PtrFrameLayout refresh = (PtrFrameLayout) activity.findViewById(R.id.rotate_header_list_view_frame);
        WebView web = ((ExtendedWebView) activity.findViewById(R.id.webview)).getmCurWebView();
        assertEquals(activity.getString(R.string.agreement_title),
                ((TextView) activity.findViewById(R.id.title_name)).getText().toString());

        // Moving the looper clock 500 ms forward lets the delayed automatic refresh start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(refresh.isRefreshing());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/agreement.html", url);
        // Cutting the asset prefix off the URL gives the path under assets, so this also proves
        // the loaded file exists and has a body.
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<body>"));
        }
        assertTrue(web.getSettings().getUserAgentString().endsWith(" Mivatec/2.1.1"));

        // Reporting progress 100 is what ends the refresh; the next 3 s of looper time give it
        // room to complete before isRefreshing is checked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(refresh.isRefreshing());

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
