/*
 * Hosts an in-app web page in a WebView and lets that page drive the native screen through
 * JavaScript prompt messages. initViews configures the WebView, stores the saved user's details as
 * cookies for the app host, and then loads the URL passed in the Intent. MyWebViewClient sends
 * every navigation through AppHostLinks and shows a bundled page when loading fails.
 * CustomChromeClient moves the progress bar and turns prompts from app-host pages into actions:
 * setting titles, sharing, WeChat pay, picking a photo, or proxying an HTTP request. Proxied
 * results go back to the page through callJs, and the share and photo flows keep their state in
 * fields of the activity.
 */
package com.mivatec.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.LoadingResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ChoosePicUtil;
import com.mivatec.utils.CookieManagerUtils;
import com.mivatec.utils.JSONUtils;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.RSAUtil;
import com.mivatec.utils.payment.wxpay.WXPayHealper;
import com.mivatec.utils.share.wx.WeChatShare;
import com.mivatec.views.QrurlDialog;
import com.mivatec.views.ShareActionSheet;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.domain.PublicParamBean;
import com.mivatec.webview.domain.SetRightTitleCallbackBean;
import com.mivatec.webview.domain.SetTitleBean;
import com.mivatec.webview.domain.SuperParamBean;
import com.mivatec.webview.domain.VchatPayBean;
import com.mivatec.webview.domain.VchatPayResult;
import com.mivatec.webview.domain.WvRightTitleBean;
import com.mivatec.webview.jspormt.InjectedChromeClient;
import com.mivatec.webview.jspormt.MivatecJsScope;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MivatecBaseWebAct extends BaseActivity {
    @ViewInject(R.id.wv_service_detail)
    private WebView wv_service_detail;

    /**
     * Request code shared by two places: the choose_pic action starts the gallery with it, and
     * onActivityResult reacts only to this code.
     */
    public static final int PHOTO_CAMARE_SECEND_DATA = 19;
    /** 本应用H5页面的域名: 只有它的页面拿到 cookie 和 JS 接口 */
    private static final String APP_HOST = "h5.app.example";

    private ProgressBar progressbar;
    public static final String TITLE = "title";
    public static final String URL = "url";
    /**
     * Holds the sheet shown by showShareDialog, so each share button's click handler can dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * Set only when the page sends set_webview_right_button_share. The share buttons read its URL,
     * title and description, so that action must run before the share dialog is used.
     */
    private WvRightTitleBean wvRightTitleBean;
    /**
     * Key of the parameter object inside the data of an http_request action.
     */
    public final String DATA = "data";


    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_service_detail;
    }

    @Override
    protected void initViews() {
        showTitleLeftBtn();
        String title = getIntent().getStringExtra(TITLE);
        setTitleMiddleText(title);
        setSwipeBackEnable(true);
        // 加载进度条
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is placed at the top-left of the WebView, full width and 5 pixels tall, so it
        // lies over the page instead of pushing the content down.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        wv_service_detail.addView(progressbar);

        WebSettings ws = wv_service_detail.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setAppCacheMaxSize(20 * 1024 * 1024);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDatabaseEnabled(true);
        String dir = this.getDir("databases", MODE_PRIVATE).getPath();
        ws.setDatabasePath(dir);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // The suffix is appended with no separating space, so it joins directly onto the last
        // token of the default agent string.
        String user_agent = ws.getUserAgentString() + "Mivatec/2.2.0";
        ws.setUserAgentString(user_agent);
        // Passes the name jsInterface and MivatecJsScope to InjectedChromeClient. This subclass
        // adds progress handling and the action dispatch in onJsPrompt.
        wv_service_detail.setWebChromeClient(new CustomChromeClient("jsInterface", MivatecJsScope.class));
        wv_service_detail.setWebViewClient(new MyWebViewClient());
        String url = getIntent().getStringExtra(URL);
        // Each stored value defaults to an empty string, so a user with nothing saved still gets
        // all four cookies, just with empty values.
        String nickname =   PreferenceHelper.getString("nickname", "");
        String unionid =   PreferenceHelper.getString("unionid", "");
        String phone =   PreferenceHelper.getString("telephone", "");
        String uid =   PreferenceHelper.getString("uid", "");

        String nickNameCookies = "";
        // Only the nickname goes through URLEncoder, so spaces, semicolons or non-ASCII text in it
        // cannot split the cookie string. If encoding throws, nickNameCookies stays empty.
        try {
            nickNameCookies =   "_w_tk_nick="+ URLEncoder.encode(nickname,"UTF-8")+"; Secure";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String unionidCookie =   "_w_tk_unionid="+unionid+"; Secure";
        String phoneCookie =   "_w_tk_phone="+phone+"; Secure";
        String uidCookie =   "_w_tk_uid="+uid+"; Secure";

        // All four cookies are set on the HTTPS origin of APP_HOST before loadUrl, so the first
        // request to that host already carries them. The Secure attribute limits them to HTTPS
        // requests.
        String cookieUrl = "https://" + APP_HOST;
        CookieManagerUtils.setCookies(this,cookieUrl,nickNameCookies);
        CookieManagerUtils.setCookies(this,cookieUrl,unionidCookie);
        CookieManagerUtils.setCookies(this,cookieUrl,phoneCookie);
        CookieManagerUtils.setCookies(this,cookieUrl,uidCookie);
        wv_service_detail.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Only an OK result for the gallery request code reaches
        // ChoosePicUtil.getFile, and any exception it throws is printed and swallowed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CAMARE_SECEND_DATA:

                    try {
                        new ChoosePicUtil(this).getFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, on or off the app host, goes to AppHostLinks.open. Returning true tells
            // the WebView not to load the URL itself.
            AppHostLinks.open(MivatecBaseWebAct.this, view, APP_HOST, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled asset page, so the user never sees the
            // WebView's default error screen.
            view.loadUrl("file:///android_asset/not_found_error.html");
        }
    }

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. The else branch shows it again when a later load reports
            // lower progress.
            if (newProgress == 100) {

                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                // Progress is shifted up by 20 so the bar never starts empty. A value of 50 draws
                // 70, and 85 gives 105, which ProgressBar clamps to its default maximum of 100.
                progressbar.setProgress(newProgress + 20);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // 这里处理接口逻辑
            if (!AppHostLinks.isAppPage(APP_HOST, url)) {
                return false;
            }
            // The message is JSON whose args list holds, as its first element, another JSON string
            // with action and data. If the args are missing or empty, json becomes null, and so
            // does paramBean.
            SuperParamBean superParamBean = JSONUtils.readJSONToObject(message, SuperParamBean.class);
            String json = superParamBean == null || superParamBean.getArgs() == null || superParamBean.getArgs().isEmpty() ? null : (String) superParamBean.getArgs().get(0);
            final PublicParamBean paramBean = JSONUtils.readJSONToObject(json, PublicParamBean.class);
            if (paramBean == null || paramBean.getAction() == null) {
                // Messages without an action go to the base client unchanged.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            if (paramBean.getAction().equals("set_webview_right_button_share")) {
                showTitleRightBtn("", R.mipmap.ic_nav_share);
                // Saves the share details for showShareDialog. The click listener is set again on
                // every such action, each time replacing the previous one.
                wvRightTitleBean = JSONUtils.readJSONToObject(json, WvRightTitleBean.class);
                public_title_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else if (paramBean.getAction().equals("set_webview_title")) {
                SetTitleBean setTitleBean = JSONUtils.readJSONToObject(json, SetTitleBean.class);
                setTitleMiddleText(setTitleBean.getData().getTitle());

            } else if (paramBean.getAction().equals("pop_window")) {

                App.getInstance().cleanActivity();
            } else if (paramBean.getAction().equals("wepay_request")) {
                VchatPayBean vchatPayBean = JSONUtils.readJSONToObject(json, VchatPayBean.class);
                String merchantCode = vchatPayBean.getData().getMerchant_code();
                final String transTypeId = vchatPayBean.getData().getTrans_type_id();
                final String orderNo = vchatPayBean.getData().getOrder_no();
                String orderDate = vchatPayBean.getData().getOrder_date();
                String orderAmount = vchatPayBean.getData().getOrder_amount();
                String productDesc = vchatPayBean.getData().getProduct_desc();
                String busiOrderNo = vchatPayBean.getData().getBusi_order_no();

                // Merchant, order, amount and description fields come from the page's data, and
                // every other argument is a fixed literal. Failures are ignored, so the page gets
                // no reply.
                SelfDataTool.getInstance().vChatPay(true, MivatecBaseWebAct.this, "20151010", "ITEENKER", merchantCode, transTypeId, orderNo,
                        orderDate, orderAmount, "", "WECHATAPP", "WECHATAPP", productDesc, busiOrderNo, "CNY", "1", new VolleyCallBack<VchatPayResult>() {
                            @Override
                            public void loadSucceed(VchatPayResult result) {
                                // The WeChat payment request starts only for this return code. The
                                // order number is then saved under orderdetailno, which is the
                                // only state this action leaves behind.
                                if (result.getRetCode().equals("000000")) {
                                    WXPayHealper wxPayHealper = new WXPayHealper(MivatecBaseWebAct.this, result.getData().getRetParam());
                                    wxPayHealper.sendPayReq();
                                    PreferenceHelper.putString("orderdetailno", orderNo);
                                }
                            }

                            @Override
                            public void loadFailed(VolleyError error) {

                            }
                        });
            } else if (paramBean.getAction().equals("close_window")) {
                // Unlike pop_window, this action finishes only this activity.
                MivatecBaseWebAct.this.finish();
            } else if (paramBean.getAction().equals("set_rightBtn_title")) {
                SetRightTitleCallbackBean setRightTitleCallbackBean = JSONUtils.readJSONToObject(json, SetRightTitleCallbackBean.class);
                showTitleRightBtn(setRightTitleCallbackBean.getData().getTitle(), 0);
            } else if (paramBean.getAction().equals("choose_pic")) {

                ChoosePicUtil choosePicUtil = new ChoosePicUtil(MivatecBaseWebAct.this);
                // The picked image comes back through onActivityResult with this same request
                // code.
                choosePicUtil.getImageFromGallery(PHOTO_CAMARE_SECEND_DATA);

            } else if (paramBean.getAction().equals("http_request")) {

                if (json != null) {

                    // Reads url_prefix, type, success_callback, data and an optional encrypt_list
                    // from the action's data object.
                    JSONObject jo = JSON.parseObject(json);
                    JSONObject dataJo = jo.getJSONObject("data");
                    // Any exception in this block is caught and dropped. A missing type, for
                    // example, makes toUpperCase throw, so the request is never sent and the page
                    // gets no callback.
                    try {
                        String actionUrl = dataJo.getString("url_prefix");
                        if (actionUrl != null && actionUrl.equals("")) {
                        }
                        if (!url.contains("?")) {
                            url += "?";
                        }
                        String requestMethod = dataJo.getString("type");

                        String jsMethod = dataJo.getString("success_callback");
                        requestMethod = requestMethod.toUpperCase();
                        HashMap<String, String> signParams = new HashMap<>();
                        // Builds the request parameters from data, encrypting only the listed
                        // keys. With encrypt_list ["phone"] and data {"phone":"123","page":"1"},
                        // phone is sent as RSAUtil output and page stays "1".
                        ArrayList<String> encrypParams = parserEncryptList(dataJo);

                        JSONObject param = dataJo.getJSONObject(DATA);
                        if (param != null) {
                            Iterator<String> keys = param.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = param.getString(key);
                                value = encrypParam(key, value, encrypParams);
                                signParams.put(key, value);
                            }
                        }

                        // On success the result is serialized with Gson and passed to the page's
                        // success_callback function. On failure nothing is sent back.
                        SelfDataTool.getInstance().jsHttpAccess(true, MivatecBaseWebAct.this, requestMethod, actionUrl, signParams, new VolleyCallBack<Object>() {
                            @Override
                            public void loadSucceed(Object result) {
                                String paramData = new Gson().toJson(result);
                                callJs(jsMethod, paramData);
                            }

                            @Override
                            public void loadFailed(VolleyError error) {

                            }
                        });

                    } catch (Exception e) {
                    }

                }
            }

            // Every handled action still falls through to the base client, so InjectedChromeClient
            // decides how the prompt is answered.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    private void showShareDialog() {
        final LinearLayout layout = (LinearLayout) View.inflate(MivatecBaseWebAct.this, R.layout.dialog_action_share, null);
        dialog = ShareActionSheet.showSheet(MivatecBaseWebAct.this, layout);
        // Read from preferences each time the sheet opens. Only the QR code button uses it.
        final LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(MivatecBaseWebAct.this, "teenkerdata");
        layout.findViewById(R.id.iv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link, title and description come from wvRightTitleBean, and the launcher
                // icon is decoded again as the thumbnail on every click.
                WeChatShare.getInstantce(MivatecBaseWebAct.this).shareToWeChat(wvRightTitleBean.getData().getUrl(), wvRightTitleBean.getData().getTitle(), wvRightTitleBean.getData().getDesc(), getBitmapByDrawable(R.mipmap.ic_launcher));
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.iv_share_friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstantce(MivatecBaseWebAct.this).shareFriendCircle(wvRightTitleBean.getData().getUrl(), wvRightTitleBean.getData().getTitle(), wvRightTitleBean.getData().getDesc(), getBitmapByDrawable(R.mipmap.ic_launcher));
                dialog.dismiss();
            }
        });

        // The QR button is hidden, so its listener runs only if this visibility is changed.
        layout.findViewById(R.id.iv_share_code).setVisibility(View.GONE);
        layout.findViewById(R.id.iv_share_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MivatecBaseWebAct.this.showShareCode(typeList.getData().getQcardUrl());
                dialog.dismiss();
            }
        });

    }

    private void showShareCode(String codeUrl) {
        new QrurlDialog(MivatecBaseWebAct.this, codeUrl).show();
    }

    private Bitmap getBitmapByDrawable(int id) {
        Resources res = getResources();
        // Decodes the resource into a new Bitmap on each call. Both share buttons pass
        // R.mipmap.ic_launcher.
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        return bitmap;
    }

    /**
     * <p>解析参数中需要加密的参数列表<p>
     */
    private ArrayList<String> parserEncryptList(JSONObject jo) {
        // Returns an empty list when encrypt_list is absent, so no parameter gets encrypted.
        ArrayList<String> resultList = new ArrayList<>();
        JSONArray encryptListJo = jo.getJSONArray("encrypt_list");
        if (encryptListJo != null) {
            for (int i = 0; i < encryptListJo.size(); i++) {
                String encryptParam = encryptListJo.getString(i);
                resultList.add(encryptParam);
            }
        }

        return resultList;
    }


    /**
     * <p>对接口参数列表进行过滤处理，要进行加密的参数列表进行加密</p>
     */
    private String encrypParam(String key, String value, ArrayList<String> encrypParams) {

        // Keys match exactly and are case-sensitive. A key "Phone" is not encrypted when the list
        // holds "phone".
        if (encrypParams.contains(key)) {
            return RSAUtil.encryptByPublicKey(value);
        }
        return value;
    }

    public void callJs(String method, String param) {
        if (wv_service_detail != null) {
            // Method name and argument are joined as written. A method onDone with param {"a":1}
            // becomes javascript:onDone({"a":1}), so param must already be valid JavaScript, such
            // as the Gson output above.
            String js = "javascript:" + method + "(" + param + ")";

            // Loading a javascript: URL runs the snippet inside the current page instead of
            // navigating away.
            wv_service_detail.loadUrl(js);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
