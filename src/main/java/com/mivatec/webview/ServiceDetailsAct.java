/*
 * Hosts a web page in a WebView and acts as the native side of a prompt-based JavaScript bridge.
 * initViews builds the WebView settings and a thin progress bar, stores the user's saved identity
 * as cookies for the app's HTTPS host, then loads the address from the intent. Pages on that host
 * send JSON messages through prompt(). CustomChromeClient reads the action name and updates the
 * title bar, opens login, starts payment or picture picking, closes pages, or makes signed HTTP
 * requests whose results go back to the page through callJs. MyWebViewClient routes every
 * navigation through AppHostLinks, and the share dialog reads data that the share action must have
 * stored first.
 */
package com.mivatec.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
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
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.module.self.domain.LoadingResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ChoosePicUtil;
import com.mivatec.utils.CookieManagerUtils;
import com.mivatec.utils.ImageLoaderUtil;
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
import java.util.Set;

/**
 * 服务详情Act
 */
public class ServiceDetailsAct extends BaseActivity {
    /**
     * Request code for the gallery pick started by the choose_pic action; onActivityResult matches
     * the same value to recognise the returned picture.
     */
    public static final int PHOTO_CAMARE_SECEND_DATA = 19;
    /** 本应用H5页面的域名: 只有它的页面拿到 cookie 和 JS 接口 */
    private static final String APP_HOST = "h5.app.example";

    /**
     * Intent extra keys read in initViews; callers put the page title under TITLE and the page
     * address under URL.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    /**
     * Key of a nested object in bridge messages; http_request uses it twice, once for the action's
     * data object and again for the request parameters inside it.
     */
    public final String DATA = "data";

    @ViewInject(R.id.wv_service_detail)
    private WebView wv_service_detail;
    private ProgressBar progressbar;// 顶部控件显示进度的进度条
    /**
     * Filled by the set_webview_right_button_share action; the share dialog's handlers read its
     * thumbnail, url, title and desc.
     */
    private WvRightTitleBean wvRightTitleBean; // webview 右边按钮数据
    /**
     * Address from the intent; http_request may append "?" to it.
     */
    private String url;
    /**
     * Share sheet currently shown; each share handler dismisses it after sharing.
     */
    private Dialog dialog;// 分享对话框

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_service_detail;
    }

    @Override
    protected void initViews() {
        showTitleLeftBtn();

        // Lifts all thread policy checks for the calling thread, so blocking work on it, such as
        // the synchronous thumbnail loads in the share handlers, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        String title = getIntent().getStringExtra(TITLE);
        setTitleMiddleText(title);
        setSwipeBackEnable(true);
        //显示webview 的加载进度
        progressbar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView lays out children with AbsoluteLayout rules, so these parameters pin a bar that
        // is full width and 5 px tall at position 0,0, over the top of the page.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states); //修改进度条样式
        progressbar.setProgressDrawable(drawable);

        wv_service_detail.addView(progressbar);

        WebSettings ws = wv_service_detail.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(true);

        // App cache limit of 1024 * 1024 * 20 = 20,971,520 bytes.
        ws.setAppCacheMaxSize(1024 * 1024 * 20);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDatabaseEnabled(true);
        // Web databases go in the app's private "databases" directory, created by getDir if it
        // does not exist.
        String databasePath = this.getDir("databases", Context.MODE_PRIVATE)
                .getPath();
        ws.setDatabasePath(databasePath);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        String user_agent = ws.getUserAgentString();
        // The app tag is appended with no separating space, so it joins the last token of the
        // default agent string.
        user_agent += "Mivatec/2.2.0";
        ws.setUserAgentString(user_agent);

        // Messages that pages send with prompt() arrive in CustomChromeClient.onJsPrompt; the name
        // and scope class are passed to InjectedChromeClient.
        wv_service_detail.setWebChromeClient(new CustomChromeClient("jsInterface", MivatecJsScope.class));
        wv_service_detail.setWebViewClient(new MyWebViewClient());

        url = getIntent().getStringExtra(URL);

        // Identity values saved in preferences; each one is an empty string when nothing is
        // stored.
        String nickname = PreferenceHelper.getString("nickname","");
        String unionid = PreferenceHelper.getString("unionid", "");
        String phone = PreferenceHelper.getString("telephone", "");
        String uid = PreferenceHelper.getString("uid", "");

            String nickNameCookie = "";
            try {
                // The nickname is URL-encoded so that spaces, semicolons or non-ASCII characters
                // cannot break the cookie string; "a b" becomes "a+b". If encoding throws, the
                // cookie stays empty, and the other values are inserted unencoded.
                nickNameCookie = "_w_tk_nick="+URLEncoder.encode(nickname, "UTF-8")+"; Secure";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        // The Secure attribute means these cookies are sent only over HTTPS.
        String unionidCookie = "_w_tk_unionid="+unionid+"; Secure";
        String phoneCookie = "_w_tk_phone="+phone+"; Secure";
        String uidCookie = "_w_tk_uid="+uid+"; Secure";

        // Cookies are set only for the app host over https, so pages on other hosts do not receive
        // the user's identity.
        String target = "https://" + APP_HOST;


        CookieManagerUtils.setCookies(this, target, nickNameCookie);
        CookieManagerUtils.setCookies(this, target, unionidCookie);
        CookieManagerUtils.setCookies(this, target, phoneCookie);
        CookieManagerUtils.setCookies(this, target, uidCookie);
         // Cookies are set before the load so that the first request to the host can carry them.
         wv_service_detail.loadUrl(url);
    }

    /**
     * Chrome client that forwards alerts, drives the progress bar and handles bridge messages.
     */
    public class CustomChromeClient
            extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the load has finished, so the bar hides. Otherwise the bar shows progress
            // plus 20, so it starts partly filled: a reported 10 shows as 30, and any value above
            // 80 reaches the bar's maximum of 100.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress + 20);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts from pages outside the app host are not treated as bridge messages;
            // returning false leaves the WebView's default prompt handling in place.
            if (!AppHostLinks.isAppPage(APP_HOST, url)) {
                return false;
            }
            // The message is JSON whose args list holds, as its first element, a JSON string with
            // the action and its data. json is null if the message does not parse or args is
            // missing or empty.
            SuperParamBean superParamBean = JSONUtils.readJSONToObject(message, SuperParamBean.class);
            String json = superParamBean == null || superParamBean.getArgs() == null || superParamBean.getArgs().isEmpty() ? null : (String) superParamBean.getArgs().get(0);
            PublicParamBean paramBean = JSONUtils.readJSONToObject(json, PublicParamBean.class);
            if (paramBean == null || paramBean.getAction() == null) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            // Shows a share icon, keeps the page's share data, and opens the share sheet when the
            // icon is tapped.
            if (paramBean.getAction().equals("set_webview_right_button_share")) {

                showTitleRightBtn("", R.mipmap.ic_nav_share);
                wvRightTitleBean = JSONUtils.readJSONToObject(json, WvRightTitleBean.class);

                public_title_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else if (paramBean.getAction().equals("set_webview_title")) {
                SetTitleBean setTitleBean = JSONUtils.readJSONToObject(json, SetTitleBean.class);
                // The title text comes from data.title in the message.
                setTitleMiddleText(setTitleBean.getData().getTitle());

            } else if (paramBean.getAction().equals("native_login")) {
                // 跳转登录界面
                Intent intent = new Intent(App.getContext(), LoginTypeAct.class);
                // NEW_TASK is required because the login screen is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(intent);

            } else if (paramBean.getAction().equals("pop_window")) {
                App.getInstance().cleanActivity();

            } else if (paramBean.getAction().equals("wepay_request")) {
                // Payment fields come from data in the message, with the remaining arguments
                // fixed. orderNo is final because the anonymous callback captures it.
                VchatPayBean vchatPayBean = JSONUtils.readJSONToObject(json, VchatPayBean.class);
                // 微信支付服务端 接口

                String merchantCode = vchatPayBean.getData().getMerchant_code();
                String transTypeId = vchatPayBean.getData().getTrans_type_id();
                final String orderNo = vchatPayBean.getData().getOrder_no();
                String orderDate = vchatPayBean.getData().getOrder_date();
                String orderAmount = vchatPayBean.getData().getOrder_amount();
                String productDesc = vchatPayBean.getData().getProduct_desc();
                String busiOrderNo = vchatPayBean.getData().getBusi_order_no();
                SelfDataTool.getInstance().vChatPay(true, ServiceDetailsAct.this, "20151010", "APP_ID_PLACEHOLDER", merchantCode, transTypeId, orderNo, orderDate, orderAmount, "", "WECHATAPP", "WECHATAPP", productDesc, busiOrderNo,
                        "CNY", "1", new VolleyCallBack<VchatPayResult>() {

                            @Override
                            public void loadSucceed(VchatPayResult result) {
                                // Only a return code equal to "000000" starts the WeChat payment
                                // request with retParam. The order number is then saved under
                                // "orderdetailno". Failures do nothing.
                                if (result.getRetCode().equals("000000")) {
                                    WXPayHealper helper = new WXPayHealper(ServiceDetailsAct.this, result.getData().getRetParam());
                                    helper.sendPayReq();
                                    PreferenceHelper.putString("orderdetailno", orderNo);
                                }
                            }

                            @Override
                            public void loadFailed(VolleyError error) {

                            }
                        });

            } else if (paramBean.getAction().equals("close_window")) {
                // Ends only this activity, unlike pop_window.
                finish();
            } else if (paramBean.getAction().equals("set_rightBtn_title")) {
                SetRightTitleCallbackBean setRightTitleCallbackBean = JSONUtils.readJSONToObject(json, SetRightTitleCallbackBean.class);
                // The right button shows the text from data.title.
                showTitleRightBtn(setRightTitleCallbackBean.getData().getTitle(), 0);
            } else if (paramBean.getAction().equals("choose_pic")) {
                // 从相册选图

                new ChoosePicUtil(ServiceDetailsAct.this).getImageFromGallery(PHOTO_CAMARE_SECEND_DATA);

            } else if (paramBean.getAction().equals("http_request")) {
                if (json != null) {
                    // Expected shape: data holds url_prefix, type, success_callback, encrypt_list
                    // and a nested data object of request parameters.
                    JSONObject jo = JSON.parseObject(json);
                    JSONObject dataJo = jo.getJSONObject(DATA);
                    try {
                        String actionUrl = dataJo.getString("url_prefix");

                        if (actionUrl != null && "".equals(actionUrl)) {

                        }
                        if (!url.contains("?")) {
                            url = url + "?";
                        }

                        String requestMethod = dataJo.getString("type");
                        final String jsMethod = dataJo.getString("success_callback");
                        // Upper-casing makes "get" and "GET" the same method.
                        requestMethod = requestMethod.toUpperCase();
                        HashMap<String, String> signParams = new HashMap<>();

                        // Parameters named in encrypt_list are RSA-encrypted and the rest are sent
                        // as strings. With encrypt_list ["pwd"] and data {"pwd":"123","id":"7"},
                        // pwd is sent as encryptByPublicKey("123") and id as "7".
                        ArrayList<String> encrypParams = parserEncryptList(dataJo);
                        JSONObject param = dataJo.getJSONObject(DATA);

                        if (param != null) {
                            Set<String> keys = param.keySet();
                            Iterator<String> iterator = keys.iterator();

                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = param.getString(key);
                                value = encrypParam(key, value, encrypParams);
                                signParams.put(key, value);
                            }
                        }

                        // The response is turned into JSON with Gson and passed to the page
                        // function named by success_callback.
                        SelfDataTool.getInstance().jsHttpAccess(true, ServiceDetailsAct.this, requestMethod, actionUrl, signParams, new VolleyCallBack<Object>() {

                            @Override
                            public void loadSucceed(Object result) {
                                // 回调Js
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


            // Every action, handled or not, still goes on to the base class's onJsPrompt, and its
            // return value becomes this method's result.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    /**
     * Navigation client: routes every link through AppHostLinks and shows a bundled page when a
     * load fails.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 本应用的页面在当前WebView中加载, 其他链接交给系统
            AppHostLinks.open(ServiceDetailsAct.this, view, APP_HOST, url);
            // Returning true stops the WebView from loading the URL itself; AppHostLinks.open
            // decides where it goes.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Any load error replaces the page with the error page from the app's assets.
            view.loadUrl("file:///android_asset/not_found_error.html");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CAMARE_SECEND_DATA:
                    try {
                        ChoosePicUtil choosePicUtil = new ChoosePicUtil(ServiceDetailsAct.this);
                        // A new ChoosePicUtil is created to read the chosen file, not the instance
                        // that started the pick.
                        choosePicUtil.getFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }


        }

    }

    /**
     * Builds the share sheet. Its WeChat handlers read wvRightTitleBean, which only the share
     * action sets, and that action is also the only code that opens this dialog.
     */
    private void showShareDialog() {
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.dialog_action_share, null);
        dialog = ShareActionSheet.showSheet(this, layout);
        // 读取缓存的配置数据

        final LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(this, "teenkerdata");

        layout.findViewById(R.id.iv_share_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the thumbnail synchronously on the click thread, then shares the page's
                // url, title and desc to a WeChat chat.
                Bitmap bitmap = ImageLoaderUtil.getImageLoader().loadImageSync(wvRightTitleBean.getData().getThumbnail());
                WeChatShare.getInstantce(ServiceDetailsAct.this).shareToWeChat(wvRightTitleBean.getData().getUrl(), wvRightTitleBean.getData().getTitle(), wvRightTitleBean.getData().getDesc(),
                        bitmap);
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.iv_share_friend_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = ImageLoaderUtil.getImageLoader().loadImageSync(wvRightTitleBean.getData().getThumbnail());
                // Same as the chat share, but posts to WeChat Moments.
                WeChatShare.getInstantce(ServiceDetailsAct.this).shareFriendCircle(wvRightTitleBean.getData().getUrl(), wvRightTitleBean.getData().getTitle(), wvRightTitleBean.getData().getDesc(),
                        bitmap);
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.iv_share_code).setVisibility(View.GONE);// 隐藏分享二维码
        layout.findViewById(R.id.iv_share_code).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareCode(typeList.getData().getQcardUrl());
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示二维码链接弹窗
     *
     * @param codeUrl
     */
    private void showShareCode(String codeUrl) {
        new QrurlDialog(this, codeUrl).show();
    }

    /**
     * Collects the names in encrypt_list as strings. If the field is absent the list is empty, so
     * no parameter is encrypted.
     */
    private ArrayList<String> parserEncryptList(JSONObject jo) {
        ArrayList<String> resultList = new ArrayList<>();
        // 把 需要RSA 加密的参数名称 罗列出来
        JSONArray encryptListJo = jo.getJSONArray("encrypt_list");  // encrypt_list 对应字段
        if (encryptListJo != null) {
            for (int i = 0; i < encryptListJo.size(); i++) {
                String encryptParam = encryptListJo.getString(i);
                resultList.add(encryptParam);
            }

        }

        return resultList;
    }

    /**
     * 判断 参数是否需要加密
     *
     * @param paramName     参数名称
     * @param paramValue    参数值
     * @param encrypParams  需要加密的参数名称列表
     * @return 需要加密时返回加密后的值, 否则返回原值
     */
    private String encrypParam(String paramName, String paramValue, ArrayList<String> encrypParams) {
        // Exact, case-sensitive match on the parameter name.
        if (encrypParams.contains(paramName)) {
            return RSAUtil.encryptByPublicKey(paramValue);
        }

        return paramValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void callJs(String jsmethod, String param) {
        if (wv_service_detail != null) {
            // param is Gson output, so it is placed as a JavaScript literal. With jsmethod
            // "onData" and param {"a":1}, the WebView runs javascript:onData({"a":1}).
            String js = "javascript:" + jsmethod + "(" + param + ")";
            wv_service_detail.loadUrl(js);
        }
    }
}
