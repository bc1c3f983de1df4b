/*
 * Tests the web pages opened inside the app's fragment stack: a ShareWebViewFragment holding an
 * ExtendedWebView that loads the page, follows links, injects jsInterface and carries out the
 * actions the page sends. The PageWebView shadow keeps getUrl() on the page being shown while
 * script URLs are loaded, so tests can check both the page and the last script through
 * getLastLoadedUrl(). Before each test a page is opened through WebUIManager and the main looper
 * is advanced. send() then calls the jsInterface object directly and runs the work it posts, and
 * pass() moves the main-thread clock wherever the code waits on a delay.
 */
package com.mivatec.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.tabmodel.fragment.TabNFragment;
import com.mivatec.webview.fragmnet.ShareWebViewFragment;
import com.mivatec.widget.ShareDialog;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

/** Web pages in the page stack (ShareWebViewFragment, ExtendedWebView) and the actions a page sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPageTest.PageWebView.class)
public class WebPageTest {
    /**
     * A diary preview page on h5.app.example; getUrl() must return it exactly as given, query
     * included.
     */
    static final String PAGE = "http://h5.app.example/diary/preview?did=5f1a9c0e2b7d4e0001a1b201";

    /** A real WebView runs a javascript: URL in the page it shows; Robolectric's would take it for the page. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * The last non-script address loaded; it stays null until the first loadUrl.
         */
        private String page;

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // javascript: URLs still become the base shadow's last loaded URL but leave the page
            // unchanged, as in a real WebView.
            if (!url.startsWith("javascript:")) {
                page = url;
            }
            // The base shadow still records every URL, scripts included, which is what lastJs()
            // reads.
            super.loadUrl(url, headers);
        }

        @Override
        @Implementation
        protected String getUrl() {
            return page;
        }
    }

    FragmentActivity activity;

    @Before
    public void openPage() throws Exception {
        StandIn.start();
        // This is the app's own FragmentActivity, whose fragment container holds the page stack.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page opens with the title 日志; 200 ms covers the 150 ms delay before the page's first
        // refresh.
        WebUIManager.getInstance().openWebViewPage(activity, PAGE, "日志");
        pass(200);
    }

    /** Lets time pass on the main thread (the page's first refresh starts 150 ms after it opens). */
    static void pass(long ms) {
        // idleFor advances the main looper's clock and runs any tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    NodeFragment top() {
        // The last fragment in the container is the page on top; after pop_window it can be the
        // tab host.
        return activity.getFragmentContainer().getLastFragment();
    }

    ExtendedWebView page() {
        // Looks up the ExtendedWebView inside the top page, so after the stack changes it finds
        // the new page's view.
        return (ExtendedWebView) top().getView().findViewById(R.id.webview);
    }

    /** What the page's own script runs: jsInterface.send(message). */
    void send(String message) {
        ((ExtendedWebView.JavaScriptInterface) shadowOf(page().getWebView()).getJavascriptInterface("jsInterface"))
                .send(message);
        // pass(0) runs the work the interface posts to the main thread, so the action has taken
        // effect when send returns.
        pass(0);
    }

    String lastJs() {
        return shadowOf(page().getWebView()).getLastLoadedUrl();
    }

    /** A finger drawn down the page. */
    static void pull(View frame) {
        // Five events 16 ms apart: DOWN at y 10, MOVE to 40, 200 and 600, then UP; the index is
        // clamped so that UP reuses y 600.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 200, 600};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            frame.dispatchTouchEvent(e);
            // Each obtained event is recycled after it has been dispatched.
            e.recycle();
        }
    }

    @Test
    public void pageLoadsItsUrlFollowsLinksInItsOwnStackAndRetriesAfterTheErrorPage() throws Exception {
        assertTrue(top() instanceof ShareWebViewFragment);
        assertEquals("日志", ((TextView) top().getView().findViewById(R.id.title_name)).getText().toString());
        WebView first = page().getWebView();
        assertEquals(PAGE, first.getUrl());
        // The app appends its own token to the WebView's default user agent.
        assertTrue(first.getSettings().getUserAgentString().endsWith(" Mivatec/2.1.1"));

        // tel: links are handed to the system as an ACTION_VIEW intent and add no history.
        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "tel:4008001234");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertFalse(page().canGoBack());

        // A link on the page's own host loads in a new WebView, so the first view is kept and
        // going back becomes possible.
        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "http://h5.app.example/diary/more");
        WebView second = page().getWebView();
        assertNotSame(first, second);
        assertEquals("http://h5.app.example/diary/more", second.getUrl());
        assertTrue(page().canGoBack());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error page replaces the address that failed.
        shadowOf(second).getWebViewClient().onReceivedError(second, -2, "net::ERR_NAME_NOT_RESOLVED",
                "http://h5.app.example/diary/more");
        assertEquals("file:///android_asset/not_found_error.html", second.getUrl());
        // Once the error page finishes and 3 s have passed, pulling the page down reloads the
        // address that failed, not the error page.
        shadowOf(second).getWebChromeClient().onProgressChanged(second, 100);
        pass(3000);
        pull(top().getView().findViewById(R.id.rotate_header_list_view_frame));
        assertEquals("http://h5.app.example/diary/more", second.getUrl());
    }

    @Test
    public void linksAndDownloadsNoAppOpensLeaveThePageAndTheStackWalksWithoutAListener() throws Exception {
        // checkActivities(true) makes starting an intent that no activity resolves throw
        // ActivityNotFoundException, so the mailto link and the PDF download must be handled
        // without leaving the page.
        shadowOf(activity.getApplication()).checkActivities(true);
        WebView first = page().getWebView();
        shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "mailto:shop@example.com");
        shadowOf(first).getDownloadListener().onDownloadStart("http://h5.app.example/menu.pdf", "", "", "application/pdf", 1024);
        assertEquals(PAGE, page().getUrl());

        // An ExtendedWebView built on its own and initialised with null arguments and no load
        // listener; its navigation calls must still work with only one page loaded.
        ExtendedWebView web = new ExtendedWebView(activity);
        web.initializeWebView(null, null, true, false);
        web.loadUrlWithNewWebview(PAGE);
        web.goBack();
        assertFalse(web.canGoBack());
        web.goForward();
        // goBackOrForward(-1) with nothing behind leaves the history as it was.
        web.goBackOrForward(-1);
        assertFalse(web.canGoBack());
    }

    @Test
    public void httpRequestAnswersThePageCallbackWithTheServersReply() throws Exception {
        // A get request; the reply is handed to the named callback by loading
        // javascript:onList(reply).
        send("{\"action\":\"http_request\",\"data\":{\"success_callback\":\"onList\",\"type\":\"get\","
                + "\"url_prefix\":\"http://m.api.example/diary/list\",\"data\":{\"uid\":\"M20001\"}}}");
        assertTrue(StandIn.until(() -> lastJs().startsWith("javascript:onList(")));
        assertTrue(lastJs().contains("\"title\":\"春日茶会\""));

        // A post with uid listed for encryption and a different uid; its reply must hold the
        // second merchant's entry and none of the first.
        send("{\"action\":\"http_request\",\"data\":{\"success_callback\":\"onPosted\",\"type\":\"post\","
                + "\"url_prefix\":\"http://m.api.example/diary/list\",\"encrypt_list\":[\"uid\"],\"data\":{\"uid\":\"M20002\"}}}");
        assertTrue(StandIn.until(() -> lastJs().startsWith("javascript:onPosted(")));
        assertTrue(lastJs().contains("第一次做司康"));
        assertFalse(lastJs().contains("春日茶会"));

        // A value containing an ampersand and a space must not break the request: the reply is the
        // same as for uid M20001 alone.
        send("{\"action\":\"http_request\",\"data\":{\"success_callback\":\"onNoted\",\"type\":\"get\","
                + "\"url_prefix\":\"http://m.api.example/diary/list\",\"data\":{\"uid\":\"M20001\",\"note\":\"茶 & 点心\"}}}");
        assertTrue(StandIn.until(() -> lastJs().startsWith("javascript:onNoted(")));
        assertTrue(lastJs().contains("\"title\":\"春日茶会\""));
    }

    @Test
    public void aRequestThatEndsLeavesThePagesOtherRequestsRunning() throws Exception {
        // Port 0 picks a free port; a backlog of 1 and a 10 s accept timeout keep the slow server
        // bounded.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            slow.setSoTimeout(10000);
            send("{\"action\":\"http_request\",\"data\":{\"success_callback\":\"onSlow\",\"type\":\"get\","
                    + "\"url_prefix\":\"http://127.0.0.1:" + slow.getLocalPort() + "/slow\",\"data\":{}}}");
            // The slow request's connection is accepted but left unanswered until the second
            // request has completed.
            try (Socket answer = slow.accept()) {
                send("{\"action\":\"http_request\",\"data\":{\"success_callback\":\"onList\",\"type\":\"get\","
                        + "\"url_prefix\":\"http://m.api.example/diary/list\",\"data\":{\"uid\":\"M20001\"}}}");
                assertTrue(StandIn.until(() -> lastJs().startsWith("javascript:onList(")));
                // Content-Length 8 is the length of the body {"ok":1}, which must reach onSlow
                // unchanged.
                answer.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\nConnection: close\r\n\r\n{\"ok\":1}".getBytes("UTF-8"));
                assertTrue(StandIn.until(() -> lastJs().equals("javascript:onSlow({\"ok\":1})")));
            }
        }
    }

    @Test
    public void windowActionsOpenPopAndCloseThePagesOfTheStack() throws Exception {
        // open_window reads url and title from data.data, and the new page is in place after 200
        // ms.
        send("{\"action\":\"open_window\",\"data\":{\"data\":{\"url\":\"http://h5.app.example/diary/more\",\"title\":\"更多\"}}}");
        pass(200);
        assertEquals("http://h5.app.example/diary/more", page().getUrl());
        assertEquals("更多", ((TextView) top().getView().findViewById(R.id.title_name)).getText().toString());

        // close_window returns to the page below without destroying that page's WebView.
        send("{\"action\":\"close_window\",\"data\":{}}");
        assertEquals(PAGE, page().getUrl());
        assertFalse(shadowOf(page().getWebView()).wasDestroyCalled());

        send("{\"action\":\"open_window\",\"data\":{\"data\":{\"url\":\"http://h5.app.example/diary/more\",\"title\":\"更多\"}}}");
        pass(200);
        // close_window also works with no data field at all.
        send("{\"action\":\"close_window\"}");
        assertEquals(PAGE, page().getUrl());

        // pop_window with index -1 removes every web page and leaves the tab host on top.
        send("{\"action\":\"pop_window\",\"data\":{\"data\":{\"index\":\"-1\"}}}");
        assertTrue(top() instanceof TabNFragment);
    }

    @Test
    public void titleBarActionsSetTheTitleButtonsAndProgress() throws Exception {
        View bar = top().getView();
        // setTitle sets the title and the left text; the right-hand fields may be empty.
        send("{\"action\":\"setTitle\",\"data\":{\"title\":\"我的日志\",\"leftText\":\"返回\",\"leftBgType\":\"leftDefault\","
                + "\"RightText\":\"\",\"RightBgType\":\"RightDefault\"}}");
        assertEquals("我的日志", ((TextView) bar.findViewById(R.id.title_name)).getText().toString());
        assertEquals("返回", ((TextView) bar.findViewById(R.id.title_back)).getText().toString());
        // A second setTitle carrying only title and leftText still updates the title.
        send("{\"action\":\"setTitle\",\"data\":{\"title\":\"日志详情\",\"leftText\":\"返回\"}}");
        assertEquals("日志详情", ((TextView) bar.findViewById(R.id.title_name)).getText().toString());

        // set_rightBtn_title shows the right-hand text button; clicking it calls the callback as
        // javascript:onEdit(), which has happened within 1 s.
        send("{\"action\":\"set_rightBtn_title\",\"data\":{\"title\":\"编辑\",\"success_callback\":\"onEdit\"}}");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.user_title_share_rv).getVisibility());
        assertEquals("编辑", ((TextView) bar.findViewById(R.id.title_right_text)).getText().toString());
        bar.findViewById(R.id.user_title_share_rv).performClick();
        pass(1000);
        assertEquals("javascript:onEdit()", lastJs());

        // Share data makes the share icon appear, and clicking the icon opens a ShareDialog.
        send("{\"action\":\"set_webview_right_button_share\",\"data\":{\"title\":\"春日茶会\",\"desc\":\"三月的第一场茶会\","
                + "\"thumbnail\":\"http://images.example/diary/tea.jpg\",\"url\":\"" + PAGE + "\"}}");
        View share = bar.findViewById(R.id.user_title_share_icon);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // showProgress takes its message at the top level, beside data; closeProgress hides that
        // same dialog.
        send("{\"action\":\"showProgress\",\"message\":\"加载中\",\"data\":{}}");
        ProgressDlg progress = (ProgressDlg) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        send("{\"action\":\"closeProgress\",\"data\":{}}");
        assertFalse(progress.isShowing());
    }

    @Test
    public void choosePicUploadsThePickedImageAndHandsItsUrlToThePage() throws Exception {
        // choose_pic starts an activity for a result, and the picked paths come back in the data
        // string-list extra.
        send("{\"action\":\"choose_pic\",\"data\":{\"success_callback\":\"onPicked\"}}");
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(activity.getCacheDir(), "shop.png");
        // A real 16 by 16 PNG is written so the upload has an image file to send.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picked);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        // The page's callback receives an object with imageURL, an address that ends in the picked
        // file's name.
        assertTrue(StandIn.until(() -> lastJs().startsWith("javascript:onPicked({\"imageURL\":\"https://leancloud.example/files/")));
        assertTrue(lastJs().endsWith("shop.png\"})"));
    }
}
