/*
 * Shows an H5 page from the intent's URL in a WebView and acts as the native side of that page's
 * calls. initViews configures the WebView, writes the stored user's details as cookies for
 * APP_HOST and then loads the page. Pages on APP_HOST send JSON commands through prompt(), and
 * CustomChromeClient turns each action into native work such as title changes, login, sharing,
 * payment, picking an image or a proxied HTTP request. Results of proxied requests go back to the
 * page through callJs, and wvRightTitleBean carries share data from a prompt command to the share
 * dialog.
 */
package com.mivatec.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.mivatec.utils.share.qq.QzoneShareUtil;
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

/**
 * 服务详情页面
 */
public class ServiceDetailsActBak extends BaseActivity{

    /**
     * Injected from the layout by the ViewInject annotation, so it is only usable after
     * BaseActivity has inflated getChildInflateLayout and run the injection.
     */
    @ViewInject(R.id.wv_service_detail)
    private WebView wv_service_detail;                      //加载H5页面

    /**
     * Created in initViews and added as a child of the WebView, so it sits over the top edge of
     * the page; CustomChromeClient shows, hides and advances it.
     */
    private ProgressBar progressbar;                        //进度条

    /** 状态栏显示标题 */
    public static final String TITLE = "title";

    /** H5页面地址 */
    public static final String URL = "url";

    /**
     * Stays null until a page sends set_webview_right_button_share; the share dialog's buttons
     * read it, so the share button is only wired up after it is set.
     */
    private WvRightTitleBean wvRightTitleBean;              //JS传递过来的右上角按钮要显示的分享参数

    /**
     * Held as a field so that the click listeners built in showShareDialog can dismiss the sheet
     * after sharing.
     */
    private Dialog dialog;                                  //分享弹出框

    /**
     * Request code sent to the gallery picker by the choose_pic action and matched again in
     * onActivityResult.
     */
    public static final int PHOTO_CAMARE_SECEND_DATA = 19;  //本地相册

    /**
     * Key of the nested object inside an http_request command that holds url_prefix, type,
     * success_callback, data and encrypt_list.
     */
    public final String DATA = "data";

    /**
     * Set from the intent in initViews before the first load.
     */
    private String url;                                     //加载的H5页面地址

    /**
     * Used both as the cookie URL in initViews and as the host that onJsPrompt and
     * shouldOverrideUrlLoading check pages against.
     */
    private static final String APP_HOST = "h5.example";    //本应用H5页面的域名, 只有它的页面拿到cookie和JS接口
    @Override
    protected int getChildInflateLayout() {
        // Layout that BaseActivity inflates as this screen's content, and which must contain
        // wv_service_detail.
        return R.layout.act_service_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {

        // The steps run in a set order: title bar, progress bar, WebView settings, clients,
        // cookies, and only then loadUrl, so the first request already has the cookies and the
        // prompt bridge.
        showTitleLeftBtn();
        // 允许在主线程访问网络
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // A missing title extra gives null, which is passed on to setTitleMiddleText unchanged.
        String title = getIntent().getStringExtra(TITLE);
        setTitleMiddleText(title);
        setSwipeBackEnable(true);

        //初始化进度条
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Five pixels high at position 0,0, so the bar covers only a thin strip along the top of
        // the WebView.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        wv_service_detail.addView(progressbar);

        //设置WebView的一些属性
        WebSettings ws = wv_service_detail.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(true);
        // 1024 * 1024 * 20 is 20,971,520 bytes, a 20 MB cap for the application cache.
        ws.setAppCacheMaxSize(1024 * 1024 * 20);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDatabaseEnabled(true);
        // 设置数据库路径
        String dir = this.getDir("databases", MODE_PRIVATE).getPath();
        // Web SQL databases are stored in the app's private "databases" directory, which getDir
        // creates if it does not exist.
        ws.setDatabasePath(dir);
        ws.setAllowFileAccess(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        String user_agent = ws.getUserAgentString();
        // Adds an app marker to the end of the default user agent with no space before it; a page
        // can search the string for this marker to detect that it runs inside the app.
        user_agent += "Mivatec/2.2.0";
        ws.setUserAgentString(user_agent);

        // Passes the name jsInterface and the MivatecJsScope class to InjectedChromeClient; prompt
        // messages that this subclass does not handle are passed on to that base class through
        // super.onJsPrompt.
        wv_service_detail.setWebChromeClient(new CustomChromeClient("jsInterface", MivatecJsScope.class));
        wv_service_detail.setWebViewClient(new MyWebViewClient());

        //加载Url
        url = getIntent().getStringExtra(URL);
        //读取用户信息写入cookie
        String nickname = PreferenceHelper.getString("nickname","");
        // Each value falls back to an empty string when it has not been stored, so the cookies
        // below are still written, only with empty values.
        String unionid = PreferenceHelper.getString("unionid","");
        String phone = PreferenceHelper.getString("telephone","");
        String uid = PreferenceHelper.getString("uid","");

        String nickNameCookies = "";
        try {
            // The nickname is URL-encoded because it may hold non-ASCII text or characters such as
            // ';' that would break the cookie string; the other three values are inserted as they
            // are.
            nickNameCookies = "_w_tk_nick="+ URLEncoder.encode(nickname,"UTF-8") + "; Secure";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every cookie gets the Secure attribute, so the WebView sends it only over HTTPS to the
        // cookie URL built below.
        unionid = "_w_tk_unionid=" + unionid + "; Secure";
        phone = "_w_tk_phone=" + phone + "; Secure";
        uid = "_w_tk_uid=" + uid + "; Secure";

        String cookieUrl = "https://" + APP_HOST;

        // All four cookies are set for the same https URL on APP_HOST before loadUrl runs, so
        // pages on that host can read them on their first request.
        CookieManagerUtils.setCookies(this,cookieUrl, nickNameCookies);
        CookieManagerUtils.setCookies(this,cookieUrl,unionid);
        CookieManagerUtils.setCookies(this,cookieUrl,phone);
        CookieManagerUtils.setCookies(this,cookieUrl,uid);
        wv_service_detail.loadUrl(url);



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes on to BaseActivity first and then handles only a successful return from the
        // gallery picker.
        super.onActivityResult(requestCode, requestCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PHOTO_CAMARE_SECEND_DATA:

                        try {
                            // On RESULT_OK for the gallery request, a fresh ChoosePicUtil collects
                            // the chosen file; any exception is only printed, so a failed pick
                            // leaves the page unchanged.
                            ChoosePicUtil choosePicUtil = new ChoosePicUtil(ServiceDetailsActBak.this);
                            choosePicUtil.getFile();

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // Inflates the share sheet layout and opens it as a sheet; every button below depends on
        // wvRightTitleBean, which a set_webview_right_button_share command has set beforehand.
        LinearLayout layout = (LinearLayout) View.inflate(ServiceDetailsActBak.this, R.layout.dialog_action_share, null);
        dialog = ShareActionSheet.showSheet(this, layout);
        //获取名片码地址
        final LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(ServiceDetailsActBak.this, "teenkerdata");
        layout.findViewById(R.id.iv_share_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button with id iv_share_wechat calls share2QQ with the title, description,
                // URL and thumbnail taken from wvRightTitleBean, and then closes the sheet.
                QzoneShareUtil.getInstantce(ServiceDetailsActBak.this).share2QQ(wvRightTitleBean.getData().getTitle(), wvRightTitleBean.getData().getDesc(),
                            wvRightTitleBean.getData().getUrl(), wvRightTitleBean.getData().getThumbnail());
                dialog.dismiss();
            }

        });
        layout.findViewById(R.id.iv_share_friend_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // loadImageSync fetches the thumbnail synchronously inside the click handler, so
                // the WeChat Moments share starts only once the bitmap has loaded.
                Bitmap b = ImageLoaderUtil.getImageLoader().loadImageSync(wvRightTitleBean.getData().getThumbnail());
                WeChatShare.getInstantce(ServiceDetailsActBak.this).shareFriendCircle(wvRightTitleBean.getData().getUrl(), wvRightTitleBean.getData().getTitle(), wvRightTitleBean.getData().getDesc(), b);
                dialog.dismiss();

            }

        });
        // The share-code button is hidden, so its listener below cannot be reached while the view
        // stays GONE.
        layout.findViewById(R.id.iv_share_code).setVisibility(View.GONE);
        layout.findViewById(R.id.iv_share_code).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareCode(typeList.getData().getQcardUrl());
                dialog.dismiss();
            }
        });
    }

    private void showShareCode(String qcard_url) {
        // Shows the qcard URL in a QrurlDialog; the URL comes from the LoadingResult stored under
        // "teenkerdata".
        QrurlDialog qrurldialog = new QrurlDialog(ServiceDetailsActBak.this, qcard_url);
        qrurldialog.show();
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Returning true means the WebView never follows a link by itself; every navigation,
         * including one to an APP_HOST page, goes through AppHostLinks.open.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //本应用的页面在当前WebView中加载, 其他链接交给系统
            AppHostLinks.open(ServiceDetailsActBak.this, view, APP_HOST, url);
            return true;
        }

        //加载出错时显示本地错误页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error replaces the current page with a bundled asset, so the user sees the
            // local error page instead of the WebView's default one.
            view.loadUrl("file:///android_asset/not_found_error.html");

        }

    }

    public class CustomChromeClient extends InjectedChromeClient {
        /**
         * The injected name and class are passed straight to InjectedChromeClient.
         */
        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        //截获方法alert,弹出框
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Adds no behaviour of its own; alerts get the base class's handling.
            return super.onJsAlert(view, url, message, result);
        }

        // 设置加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value makes it visible again, so a new load
            // brings the bar back.
            if (newProgress == 100) {
                // 网页加载完成
                progressbar.setVisibility(View.GONE);
            } else {
                // 加载中
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                // Adds 20 to the real progress, so 50 shows as 70; ProgressBar clamps values above
                // its maximum, so the bar looks full from 80 upwards.
                progressbar.setProgress(newProgress + 20);
            }
            super.onProgressChanged(view, newProgress);
        }

        //截获方法prompt,处理H5的调用
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Commands are taken only from pages on APP_HOST; returning false leaves any other
            // page's prompt to the WebView's default handling.
            if (!AppHostLinks.isAppPage(APP_HOST, url)) {
                return false;
            }
            // The message is a JSON object whose first args entry is itself a JSON string; that
            // string holds the action and its data, and each action below parses it again into its
            // own bean.
            SuperParamBean superParamBean = JSONUtils.readJSONToObject(message,SuperParamBean.class);
            String json = superParamBean == null || superParamBean.getArgs() == null || superParamBean.getArgs().isEmpty() ? null : (String) superParamBean.getArgs().get(0);
            PublicParamBean publicParamBean = JSONUtils.readJSONToObject(json,PublicParamBean.class);
            if (publicParamBean == null || publicParamBean.getAction() == null) {
                // When the message has no usable action, the prompt goes to InjectedChromeClient
                // unchanged.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            //加载分享
            if (publicParamBean.getAction().equals("set_webview_right_button_share")) {
                // Shows the share icon on the right of the title bar and stores the share data
                // that the dialog's buttons will read.
                showTitleRightBtn("",R.mipmap.ic_nav_share);
                wvRightTitleBean = JSONUtils.readJSONToObject(json, WvRightTitleBean.class);
                //显示分享布局
                public_title_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            //设置标题
            }else if (publicParamBean.getAction().equals("set_webview_title")){
                SetTitleBean setTitleBean = JSONUtils.readJSONToObject(json, SetTitleBean.class);
                // Replaces the title from the intent with the title sent by the page.
                setTitleMiddleText(setTitleBean.getData().getTitle());
                //登录
            }else if(publicParamBean.getAction().equals("native_login")){
                Intent intent = new Intent(App.getContext(), LoginTypeAct.class);
                // Started from the application context rather than the activity, so the new-task
                // flag is required for the launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(intent);
            }else if(publicParamBean.getAction().equals("pop_window")){
                // Hands the command to App.cleanActivity; this activity does nothing else for
                // pop_window.
                App.getInstance().cleanActivity();
            }else if(publicParamBean.getAction().equals("wepay_request")){
                final VchatPayBean vchatPayBean = JSONUtils.readJSONToObject(json, VchatPayBean.class);
                //微信支付
                String merchant_code = vchatPayBean.getData().getMerchant_code();
                final String trans_type_id = vchatPayBean.getData().getTrans_type_id();
                final String order_no = vchatPayBean.getData().getOrder_no();
                String order_date = vchatPayBean.getData().getOrder_date();
                String order_amount = vchatPayBean.getData().getOrder_amount();
                String product_desc = vchatPayBean.getData().getProduct_desc();
                String busi_order_no = vchatPayBean.getData().getBusi_order_no();
                // Sends the page's order fields together with fixed channel, currency and flag
                // values to vChatPay, which performs the request and reports to the callback
                // below.
                SelfDataTool.getInstance().vChatPay(true,ServiceDetailsActBak.this, "20151010","ITEENKER", merchant_code, trans_type_id, order_no,
                        order_date, order_amount,"","WECHATAPP","WECHATAPP",
                        product_desc,busi_order_no,"CNY","1", new VolleyCallBack<VchatPayResult>() {
                    @Override
                    public void loadSucceed(VchatPayResult result) {
                        // Only a return code equal to "000000" goes on to the WeChat pay request;
                        // any other code, like loadFailed, changes nothing and sends no reply to
                        // the page.
                        if(result.getRetCode().equals("000000")){
                            WXPayHealper wxPayHealper = new WXPayHealper(ServiceDetailsActBak.this,result.getData().getRetParam());
                            wxPayHealper.sendPayReq();
                            // The order number is saved under "orderdetailno" after the pay
                            // request is sent, so code that runs later can look up which order was
                            // paid.
                            PreferenceHelper.putString("orderdetailno",order_no);
                        }
                    }
                    @Override
                    public void loadFailed(VolleyError error) {

                    }
                });
                //H5 调用该方法关闭窗口
            }else if(publicParamBean.getAction().equals("close_window")){
                // Closes this screen at the page's request; the prompt still falls through to the
                // super call below first.
                ServiceDetailsActBak.this.finish();
                //设置按钮标题状态栏右侧标题显示
            }else if(publicParamBean.getAction().equals("set_rightBtn_title")){
                SetRightTitleCallbackBean titleCallbackBean = JSONUtils.readJSONToObject(json,SetRightTitleCallbackBean.class);
                // Shows a text-only right button, with 0 meaning no icon; no click listener is set
                // here.
                showTitleRightBtn(titleCallbackBean.getData().getTitle(),0 );
                //从相册选择图片
            }else if(publicParamBean.getAction().equals("choose_pic")){
                ChoosePicUtil choosePicUtil = new ChoosePicUtil(ServiceDetailsActBak.this);
                // Opens the gallery with PHOTO_CAMARE_SECEND_DATA, so the result arrives in
                // onActivityResult.
                choosePicUtil.getImageFromGallery(PHOTO_CAMARE_SECEND_DATA);
            }else if(publicParamBean.getAction().equals("http_request")){
                if (json != null) {
                    JSONObject jo = JSON.parseObject(json);
                    JSONObject dataJo = jo.getJSONObject(DATA);
                    String actionUrl;
                    try {
                        actionUrl =dataJo.getString("url_prefix");
                        if(actionUrl != null && "".equals(actionUrl)){
                        }
                        if(!url.contains("?"))
                             url += "?";
                        // type gives the HTTP method and success_callback the name of the JS
                        // function that receives the response; e.g. type "post" becomes "POST"
                        // below.
                        String requestMethod = dataJo.getString("type");
                        final String jsMethod = dataJo.getString("success_callback");

                        // Any exception in this block, such as a missing type, stops the request
                        // before it is sent; the page gets no callback.
                        requestMethod = requestMethod.toUpperCase();

                        HashMap<String, String> signParams = new HashMap<>(); // sign参数
                        // Keys named in encrypt_list have their values RSA-encrypted before
                        // sending; all other keys are sent as plain text.
                        ArrayList<String> encryptKey = parserEncryptList(dataJo);   // encrypt数据
                        JSONObject params = dataJo.getJSONObject("data");
                        if (params != null) {
                            // Every key of the data object becomes one request parameter, read as
                            // a string, so nested values are sent in their JSON text form.
                            Iterator<String> iterator = params.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = encrypParam(key, params.getString(key), encryptKey);
                                signParams.put(key, value);
                            }
                        }
                                // The request goes to url_prefix as given, with the parameters
                                // collected above; a failed request calls no JS function.
                                SelfDataTool.getInstance().jsHttpAccess(true, ServiceDetailsActBak.this, requestMethod,
                                        actionUrl, signParams, new VolleyCallBack<Object>() {
                                            @Override
                                            public void loadSucceed(Object result) {
                                                Gson gson = new Gson();
                                                String paramData;
                                                // The parsed response is turned back into JSON with
                                                // Gson so that callJs can insert it into the script
                                                // as a JavaScript literal.
                                                paramData = gson.toJson(result);
                                                callJs(jsMethod,paramData);
                                            }
                                            @Override
                                            public void loadFailed(VolleyError error) {

                                            }
                                        });

                    } catch (Exception e) {

                    }
                }
            }else if (wvRightTitleBean != null) {
                // For any other action, the share click is wired up again when share data already
                // exists, so the right button opens the share dialog once more.
                public_title_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }
            // Every handled action also ends here, so InjectedChromeClient still sees the prompt
            // and decides the return value and how the result is completed.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    /**
     * Reads the names in encrypt_list as strings; a missing list gives an empty list, so no
     * parameter is encrypted.
     */
    private ArrayList<String> parserEncryptList(JSONObject jo) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray ja = jo.getJSONArray("encrypt_list");
        if (ja != null) {
            for (int i = 0; i < ja.size(); i++) {
                String encryptParam = ja.getString(i);
                list.add(encryptParam);
            }
        }
        return list;
    }

    private String encrypParam(String key, String value, ArrayList<String> encryptKey) {
        // e.g. with encrypt_list ["pwd"] and data {"pwd":"a","name":"b"}, only the value of pwd is
        // passed through encryptByPublicKey and name is kept as is.
        return encryptKey.contains(key) ? RSAUtil.encryptByPublicKey(value) : value;
    }


    public void callJs(String methodName, String args) {
        // Returns without running any script once the WebView reference is null.
        if (wv_service_detail == null) {
            return;
        }
        // Builds a javascript: URL that calls the named function with args as its argument text,
        // e.g. "onDone" and {"a":1} give javascript:onDone({"a":1}).
        String reqCmd = "javascript:" + methodName + "(" + args + ")";
        wv_service_detail.loadUrl(reqCmd);
    }

    @Override
    protected void onDestroy() {
        // Leaves all teardown to BaseActivity; nothing here stops the WebView.
        super.onDestroy();
    }
}
