/*
 * Runs the same H5 checks against three web screens: ServiceDetailsAct, MivatecBaseWebAct and
 * ServiceDetailsActBak. open() starts a screen on a page address. send() delivers an action the
 * way the page's script would, by calling the screen's WebChromeClient.onJsPrompt with a JSON
 * message and checking that the prompt was both claimed and answered. Each test then inspects the
 * result: views and titles, activities started, loaded URLs, cookies and dialogs.
 * ServiceDetailsActBak is opened on h5.example rather than h5.app.example, and a few checks apply
 * to one screen only.
 */
package com.mivatec.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivatec.WeChatApp;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The module generation's H5 screens. Each action reaches a screen as the page sends it: the
 * injected jsInterface.send(json) becomes a prompt that the screen's chrome client takes.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensTest {
    /**
     * PAGE is under h5.app.example; open() rewrites its host for ServiceDetailsActBak.
     */
    static final String PAGE = "http://h5.app.example/service/42.html";
    /**
     * Order matters where a test uses the index: index 1, MivatecBaseWebAct, is the one sent a get
     * request in httpRequestEncryptsTheListedFieldsAndCallsThePageBack.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(ServiceDetailsAct.class, MivatecBaseWebAct.class, ServiceDetailsActBak.class);

    Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the screen on url; PAGE stands for the screen's own page (ServiceDetailsActBak's are on h5.example). */
    static Activity open(Class<? extends Activity> cls, String url) {
        url = cls == ServiceDetailsActBak.class ? url.replace("//h5.app.example/", "//h5.example/") : url;
        // The screens read the address from the url extra and the title from the title extra;
        // page() reads url back from this same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", url).putExtra("title", "服务详情");
        // setup() takes the activity through create, start and resume, so the page load has been
        // issued by the time this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static WebView webView(Activity act) {
        return (WebView) act.findViewById(R.id.wv_service_detail);
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The page the screen was opened on. */
    static String page(Activity act) {
        return act.getIntent().getStringExtra("url");
    }

    /** What the page's jsInterface.send('{"action":..,"data":..}') hands to the chrome client; the page's prompt gets its answer. */
    static void send(Activity act, String action, String data) {
        // The action message is built as text and then embedded as a JSON string inside args, so
        // it is encoded twice. For close_window with data {} the result is
        // {"method":"send","types":["string"],"args":["{\"action\":\"close_window\",\"data\":{}}"]},
        // the same shape the injected prompt(JSON.stringify({method:'send',types:t,args:a}))
        // produces.
        String arg = "{\"action\":\"" + action + "\",\"data\":" + data + "}";
        String message = "{\"method\":\"send\",\"types\":[\"string\"],\"args\":[" + JSON.toJSONString(arg) + "]}";
        // A one-element array lets the receiver lambda in prompt() record that the result was
        // completed.
        boolean[] answered = new boolean[1];
        // The prompt comes from the screen's own page; the chrome client must claim it by
        // returning true and must also complete the result.
        assertTrue(prompt(act, page(act), message, answered));
        assertTrue(answered[0]);
    }

    /** A prompt(message) of the page at url; answered[0] tells whether the screen answered it. */
    static boolean prompt(Activity act, String url, String message, boolean[] answered) {
        WebView wv = webView(act);
        // The receiver runs when the screen confirms or cancels the JsPromptResult, and that sets
        // answered[0]; the return value tells whether the chrome client took the prompt over.
        return shadowOf(wv).getWebChromeClient().onJsPrompt(wv, url, message, "", new JsPromptResult(r -> answered[0] = true));
    }

    @Test
    public void loadsThePageWithTheUsersCookiesAndShowsTheErrorPageOnFailure() {
        // These four preferences are the values the screens turn into cookies for the page's host.
        PreferenceHelper.putString("nickname", "老王");
        PreferenceHelper.putString("unionid", "union-10001");
        PreferenceHelper.putString("telephone", "13800000001");
        PreferenceHelper.putString("uid", "10001");
        for (Class<? extends Activity> cls : SCREENS) {
            // Cookies are cleared for each screen, so each check sees only what that screen set.
            CookieManager.getInstance().removeAllCookies(null);
            // https pages are used here so the check below can compare them with the http form of
            // the same address.
            String page = (cls == ServiceDetailsActBak.class ? "https://h5.example" : "https://h5.app.example") + "/service/42.html";
            Activity act = open(cls, page);
            WebView wv = webView(act);
            assertEquals(page, shadowOf(wv).getLastLoadedUrl());
            assertEquals("服务详情", text(act, R.id.public_title_middle));
            // getCookie joins pairs with "; ", so splitting gives one name=value entry each. The
            // preferences nickname, unionid, telephone and uid are expected as _w_tk_nick,
            // _w_tk_unionid, _w_tk_phone and _w_tk_uid, with the nick value compared in its
            // escaped form.
            List<String> cookies = Arrays.asList(CookieManager.getInstance().getCookie(page).split("; "));
            assertTrue(cls + " " + cookies, cookies.containsAll(Arrays.asList("_w_tk_nick=%E8%80%81%E7%8E%8B",
                    "_w_tk_unionid=union-10001", "_w_tk_phone=13800000001", "_w_tk_uid=10001")));
            // The cookies must be bound to the https address only; the http address of the same
            // page must get none.
            assertNull(cls + " sends them in cleartext", CookieManager.getInstance().getCookie(page.replace("https:", "http:")));
            // -2 is WebViewClient.ERROR_HOST_LOOKUP; on this error every screen must load its
            // bundled error page.
            shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", page);
            assertEquals("file:///android_asset/not_found_error.html", shadowOf(wv).getLastLoadedUrl());
        }
    }

    @Test
    public void bridgeIsInjectedOncePerPageAndTheBarFollowsProgress() {
        Activity act = open(ServiceDetailsAct.class, PAGE);
        WebView wv = webView(act);
        // The progress bar is the WebView's first child view.
        View bar = wv.getChildAt(0);
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        // Two different pages are loaded in turn: the bridge must be injected again for a new
        // page, but not twice for the same page.
        for (String page : new String[]{PAGE, "http://h5.app.example/order/7.html"}) {
            wv.loadUrl(page);
            // At 10% the bar is shown but nothing has been injected yet, so the last loaded URL is
            // still the page.
            chrome.onProgressChanged(wv, 10);
            assertEquals(page, shadowOf(wv).getLastLoadedUrl());
            assertEquals(View.VISIBLE, bar.getVisibility());
            // Reaching 30% injects the bridge script, which defines window.jsInterface with a send
            // function that wraps its arguments in a prompt.
            chrome.onProgressChanged(wv, 30);
            String js = shadowOf(wv).getLastLoadedUrl();
            assertTrue(js, js.startsWith("javascript:") && js.contains("window.jsInterface=")
                    && js.contains("o.send=function(){") && js.contains("prompt(JSON.stringify({method:'send',types:t,args:a}))"));
            // Reloading the same page and going on to 80% and 100% must not inject again, so the
            // last loaded URL stays the page; at 100% the bar is hidden with GONE.
            wv.loadUrl(page);
            chrome.onProgressChanged(wv, 80);
            chrome.onProgressChanged(wv, 100);
            assertEquals(page, shadowOf(wv).getLastLoadedUrl());
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void titleOpenWindowLoginAndCloseWindow() {
        for (Class<? extends Activity> cls : SCREENS) {
            Activity act = open(cls, PAGE);
            // set_webview_title replaces the text in the screen's title bar.
            send(act, "set_webview_title", "{\"title\":\"订单详情\"}");
            assertEquals("订单详情", text(act, R.id.public_title_middle));

            // open_window takes the new page's url and title from the nested data object, and on
            // all three screens it opens MivatecBaseWebAct.
            send(act, "open_window", "{\"page_name\":\"detail\",\"data\":{\"url\":\"http://h5.app.example/order/7.html\",\"title\":\"订单\"}}");
            // getNextStartedActivity consumes the recorded intent, so each check reads the next
            // start in order.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MivatecBaseWebAct.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://h5.app.example/order/7.html", opened.getStringExtra("url"));
            assertEquals("订单", opened.getStringExtra("title"));

            // native_login is checked only on ServiceDetailsAct and ServiceDetailsActBak, where it
            // must open LoginTypeAct.
            if (cls != MivatecBaseWebAct.class) {
                send(act, "native_login", "{}");
                assertEquals(LoginTypeAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
            assertFalse(act.isFinishing());
            // close_window finishes the screen itself.
            send(act, "close_window", "{}");
            assertTrue(act.isFinishing());
        }
    }

    @Test
    public void foreignLinksOpenOutsideTheScreenAndForeignPagesGetNoBridge() {
        for (Class<? extends Activity> cls : SCREENS) {
            Activity act = open(cls, PAGE);
            WebView wv = webView(act);
            // A link on the screen's own host, built from the page it was opened on, so it also
            // matches ServiceDetailsActBak's host.
            String own = page(act).replace("service/42", "order/7");
            // Own-host links are taken over and loaded in the same WebView.
            assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, own));
            assertEquals(own, shadowOf(wv).getLastLoadedUrl());
            String foreign = "https://shop.other.example/pay.html";
            // A link to another host is also taken over, but the WebView keeps showing the
            // own-host page and the address is sent out as an ACTION_VIEW intent.
            assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, foreign));
            assertEquals(cls.getSimpleName(), own, shadowOf(wv).getLastLoadedUrl());
            Intent outside = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals(foreign, outside.getDataString());

            // A close_window message, as a page on the foreign host would send it.
            String close = "{\"method\":\"send\",\"types\":[\"string\"],\"args\":[" + JSON.toJSONString("{\"action\":\"close_window\",\"data\":{}}") + "]}";
            boolean[] answered = new boolean[1];
            // A prompt from a foreign page is not claimed, not answered and has no effect, so the
            // screen stays open.
            assertFalse(prompt(act, foreign, close, answered));
            assertFalse(answered[0] || act.isFinishing());
        }
    }

    @Test
    public void plainPromptsAndMessagesWithoutAnActionLeaveTheScreen() {
        for (Class<? extends Activity> cls : SCREENS) {
            Activity act = open(cls, PAGE);
            boolean[] answered = new boolean[1];
            // A plain prompt that is not JSON is left to the WebView: it is neither claimed nor
            // answered.
            assertFalse(prompt(act, page(act), "您的称呼?", answered));
            assertFalse(answered[0]);
            // Messages with an empty args array, or with data but no action, are delivered;
            // whatever they return, they must not close the screen.
            for (String args : new String[]{"[]", "[" + JSON.toJSONString("{\"data\":{}}") + "]"}) {
                prompt(act, page(act), "{\"method\":\"send\",\"types\":[\"string\"],\"args\":" + args + "}", answered);
            }
            assertFalse(act.isFinishing());
            // ServiceDetailsActBak first gets page_loaded without any share data; clicking the
            // title bar's right button must then open no dialog.
            if (cls == ServiceDetailsActBak.class) {
                send(act, "page_loaded", "{}");
                act.findViewById(R.id.public_title_right).performClick();
                assertNull("no share sheet without share data", ShadowDialog.getLatestDialog());
            }
        }
    }

    @Test
    public void popWindowClosesEveryScreenButTheTabs() {
        for (Class<? extends Activity> cls : SCREENS) {
            // Another ServiceDetailsAct is opened beneath the screen; pop_window sent from the top
            // screen must finish both of them.
            Activity below = open(ServiceDetailsAct.class, PAGE);
            Activity act = open(cls, PAGE);
            send(act, "pop_window", "{}");
            assertTrue(below.isFinishing() && act.isFinishing());
        }
    }

    /**
     * Share data in the form a page sends it: title, description, target url and thumbnail
     * address.
     */
    static final String SHARE = "{\"title\":\"王师傅搬家\",\"desc\":\"同城搬家\","
            + "\"url\":\"http://h5.app.example/share/42.html\",\"thumbnail\":\"http://images.example/thumb/42.png\"}";

    /** QQ as installed on a phone: an activity that takes mqqapi:// addresses. */
    void installQq() {
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter mqqapi = new IntentFilter(Intent.ACTION_VIEW);
        mqqapi.addCategory(Intent.CATEGORY_DEFAULT);
        mqqapi.addDataScheme("mqqapi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, mqqapi);
    }

    @Test
    public void shareButtonSharesThePageToWeChatOrQq() throws Exception {
        WeChatApp.install();
        installQq();
        for (Class<? extends Activity> cls : SCREENS) {
            Activity act = open(cls, PAGE);
            // Sending share data makes the share icon appear in the title bar.
            send(act, "set_webview_right_button_share", SHARE);
            assertEquals(View.VISIBLE, act.findViewById(R.id.iv_public_title_right).getVisibility());
            // Each screen is shared twice, once for each dialog button, and the dialog is reopened
            // from the title bar each time.
            for (int button : new int[]{R.id.iv_share_wechat, R.id.iv_share_friend_circle}) {
                act.findViewById(R.id.public_title_right).performClick();
                // The share dialog's code view stays hidden in this flow.
                assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_code).getVisibility());
                ShadowDialog.getLatestDialog().findViewById(button).performClick();
                // Choosing a target dismisses the dialog before the share intent goes out.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                Intent[] sent = new Intent[1];
                // The intent is captured inside the condition because getNextStartedActivity
                // consumes it; the array lets the lambda store it for the checks below.
                assertTrue(StandIn.until(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null));
                // On ServiceDetailsActBak the first button shares to QQ instead: the expected
                // mqqapi address carries the share title, summary, target URL and image URL as
                // URL-encoded query parameters.
                if (cls == ServiceDetailsActBak.class && button == R.id.iv_share_wechat) {
                    assertEquals(Uri.parse("mqqapi://share/to_fri?app_id=YOUR_QQ_APP_ID&title=%E7%8E%8B%E5%B8%88%E5%82%85%E6%90%AC%E5%AE%B6"
                            + "&summary=%E5%90%8C%E5%9F%8E%E6%90%AC%E5%AE%B6&targetUrl=http%3A%2F%2Fh5.app.example%2Fshare%2F42.html"
                            + "&imageUrl=http%3A%2F%2Fimages.example%2Fthumb%2F42.png"), sent[0].getData());
                    continue;
                }
                assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
                // The scene extra is 0 for the first button and 1 for the friend-circle button; -1
                // would mean the extra is missing.
                assertEquals(button == R.id.iv_share_wechat ? 0 : 1, sent[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
                assertEquals("王师傅搬家", sent[0].getStringExtra("_wxobject_title"));
                assertEquals("同城搬家", sent[0].getStringExtra("_wxobject_description"));
                assertEquals("http://h5.app.example/share/42.html", sent[0].getStringExtra("_wxwebpageobject_webpageUrl"));
                // The thumbnail bytes are checked only for MivatecBaseWebAct.
                if (cls == MivatecBaseWebAct.class) {
                    assertNotNull(sent[0].getByteArrayExtra("_wxobject_thumbdata"));
                }
            }
        }
    }

    @Test
    public void qqShareGoesFromTheScreenThatSharesEachTime() throws Exception {
        installQq();
        // Two rounds, each on a fresh ServiceDetailsActBak that is destroyed at the end; in the
        // second round the start must be recorded on the new activity, not on the one destroyed in
        // the first round.
        for (int i = 0; i < 2; i++) {
            ActivityController<ServiceDetailsActBak> c = Robolectric.buildActivity(ServiceDetailsActBak.class,
                    new Intent(app, ServiceDetailsActBak.class).putExtra("url", PAGE.replace("//h5.app.example/", "//h5.example/"))).setup();
            send(c.get(), "set_webview_right_button_share", SHARE);
            c.get().findViewById(R.id.public_title_right).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wechat).performClick();
            assertTrue(StandIn.until(() -> shadowOf(c.get()).getNextStartedActivity() != null));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void rightButtonTitleAndPicturePicker() {
        for (Class<? extends Activity> cls : SCREENS) {
            Activity act = open(cls, PAGE);
            // set_rightBtn_title shows the text button on the right of the title bar, carrying the
            // given title.
            send(act, "set_rightBtn_title", "{\"title\":\"保存\",\"success_callback\":\"onSave\"}");
            assertEquals(View.VISIBLE, act.findViewById(R.id.tv_public_title_right).getVisibility());
            assertEquals("保存", text(act, R.id.tv_public_title_right));

            // On all three screens choose_pic starts an ACTION_PICK for a result, using
            // ServiceDetailsAct's request code and an output address in the app's file provider.
            send(act, "choose_pic", "{}");
            ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(ServiceDetailsAct.PHOTO_CAMARE_SECEND_DATA, pick.requestCode);
            assertEquals(Uri.parse("content://com.mivatec.fileprovider/pic/crop.jpg"), pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // A RESULT_OK carrying an empty intent must be handled without closing the screen.
            shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
            assertFalse(act.isFinishing());
        }
    }

    /**
     * Builds the order a page sends with wepay_request, where busi_order_no is the order number
     * prefixed with B. For example, order("N0", "0") gives order_no N0, busi_order_no BN0 and
     * order_amount 0.
     */
    static String order(String orderNo, String amount) {
        return "{\"merchant_code\":\"M10002\",\"trans_type_id\":\"01\",\"order_no\":\"" + orderNo + "\",\"order_date\":\"20160301\","
                + "\"order_amount\":\"" + amount + "\",\"product_desc\":\"搬家服务\",\"busi_order_no\":\"B" + orderNo + "\"}";
    }

    @Test
    public void wepayRequestSendsTheServersPayParametersToWeChat() throws Exception {
        WeChatApp.install();
        for (Class<? extends Activity> cls : SCREENS) {
            Activity act = open(cls, PAGE);
            // Each screen uses its own order number, so the stored orderdetailno shows that it was
            // this screen's request that stored it.
            send(act, "wepay_request", order("N" + cls.getSimpleName(), "88.00"));
            // The screen finishes once the payment intent has gone out to WeChat.
            assertTrue(cls.getSimpleName(), StandIn.until(act::isFinishing));
            Intent pay = shadowOf(app).getNextStartedActivity();
            // The pay request must carry the app id, the partner id, a prepay id beginning with
            // wx, the fixed package value Sign=WXPay and a signature that is checked only for its
            // length of 32.
            assertEquals(new ComponentName("com.tencent.mm", WeChatApp.PAY_UI), pay.getComponent());
            assertEquals("wx5a1f0c4e2b7d9a31", pay.getStringExtra("_wxapi_payreq_appid"));
            assertEquals("1900000109", pay.getStringExtra("_wxapi_payreq_partnerid"));
            assertTrue(pay.getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));
            assertEquals("Sign=WXPay", pay.getStringExtra("_wxapi_payreq_packagevalue"));
            assertEquals(32, pay.getStringExtra("_wxapi_payreq_sign").length());
            assertEquals("N" + cls.getSimpleName(), PreferenceHelper.getString("orderdetailno", ""));
        }
    }

    @Test
    public void wepayRequestTheServerRefusesSendsNothing() throws Exception {
        WeChatApp.install();
        Activity act = open(ServiceDetailsAct.class, PAGE);
        // With an amount of 0 no payment goes out. The test waits for the latest dialog to close,
        // then checks that nothing was started, the screen is still open and orderdetailno was
        // never stored.
        send(act, "wepay_request", order("N0", "0"));
        assertTrue(StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(act.isFinishing());
        assertEquals("", PreferenceHelper.getString("orderdetailno", ""));
    }

    @Test
    public void httpRequestEncryptsTheListedFieldsAndCallsThePageBack() throws Exception {
        for (int i = 0; i < SCREENS.size(); i++) {
            Activity act = open(SCREENS.get(i), PAGE);
            // Index 1 (MivatecBaseWebAct) sends the request as get and the other two as post; only
            // idCard is listed for encryption.
            send(act, "http_request", "{\"url_prefix\":\"https://h5.app.example/h5/user/identity.html\",\"type\":\""
                    + (i == 1 ? "get" : "post") + "\",\"success_callback\":\"onIdentity\",\"encrypt_list\":[\"idCard\"],"
                    + "\"data\":{\"uid\":\"10001\",\"realName\":\"王大力\",\"idCard\":\"11010519491231002X\"}}");
            WebView wv = webView(act);
            // The screen answers by loading javascript:onIdentity(reply); the reply JSON is then
            // cut out from after the opening parenthesis up to the final character.
            assertTrue(StandIn.until(() -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:onIdentity(")));
            String js = shadowOf(wv).getLastLoadedUrl();
            JSONObject answer = JSON.parseObject(js.substring("javascript:onIdentity(".length(), js.length() - 1));
            assertEquals(js, "000000", answer.getString("retCode"));
            // In the reply, idCard keeps its first six and last four characters, with eight
            // asterisks between them.
            assertEquals("110105********002X", answer.getJSONObject("data").getString("idCard"));
        }
    }
}
