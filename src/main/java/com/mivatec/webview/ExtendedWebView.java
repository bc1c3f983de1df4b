/*
 * Hosts a stack of WebView instances inside a RelativeLayout placed under a thin horizontal
 * progress bar, and shows one of them at a time as the current page. A link clicked inside a page,
 * other than a tel:, mailto: or smsto: link, creates a fresh WebView that is pushed after the
 * current one. Back and forward therefore move through webViewList rather than through each
 * WebView's own history. Every WebView built by navigation goes through the four-argument
 * initializeWebView. That method applies the settings, installs the page, chrome and download
 * clients, and on API 17+ exposes a JavaScriptInterface whose send calls are posted to a Handler
 * and passed on to the JsMethodsInterface. jsMethods, isEnableJs, mShowProgress and mSupportZoom
 * are read again each time a WebView is built, so initializeWebView must run before any
 * navigation.
 */
package com.mivatec.webview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.widget.webview.OnWebViewEventListener;
import com.pay.com.pengsdk.sdk.widget.webview.ResParam;
import com.mivatec.webview.jsmethods.impl.AbstractBaseWebView;
import com.mivatec.webview.jsmethods.impl.JavaScriptMethods;
import com.mivatec.webview.jsmethods.impl.JsMethodsInterface;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 实现WebView页面的加载与控制
 */
public class ExtendedWebView extends AbstractBaseWebView {

    // @formatter:off

    public static final String TAG                       = "ExtendedWebView";

    // @formatter:on

    private ArrayList<WebView> webViewList          = new ArrayList<WebView>();

    /**
     * Holds only the current WebView: every navigation method removes all children and then
     * re-adds mCurWebView, so exactly one page is attached at a time.
     */
    private RelativeLayout webViewContainer;

    /**
     * One set of MATCH_PARENT params, built once in init and reused for every WebView added to the
     * container.
     */
    private RelativeLayout.LayoutParams webViewLayoutParams;

    /**
     * Consumes every long press by returning true, so the default long-press handling of the
     * WebViews given this listener never runs.
     */
    View.OnLongClickListener   onLongClickListener  = new View.OnLongClickListener() {

                                                        public boolean onLongClick(View v) {
                                                            return true;
                                                        }
                                                    };

    /**
     * Each constructor finishes in init, which builds the child views only; the WebView settings
     * and clients are applied later by initializeWebView.
     */
    public ExtendedWebView(Context context) {
        super(context);
        init(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds the layout: a 4-pixel-high horizontal progress bar pinned to the top, and below it
     * the container holding the first WebView.
     */
    protected void init(Context context) {
        mContext = context;
        mHandler = new Handler();
        mTopProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // A fixed id is needed so the container's BELOW rule can refer to the bar.
        mTopProgressBar.setId(520093696);
        mTopProgressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams prl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4);
        prl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mTopProgressBar, prl);
        webViewContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, mTopProgressBar.getId());
        // The bar starts GONE, and with alignWithParent the parent is used as the anchor in that
        // case, so the container then starts at the top of the layout.
        lp.alignWithParent = true;
        addView(webViewContainer, lp);
        webViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // If the list already has entries, the else branch trims it back to its first WebView and
        // makes that WebView current.
        if (webViewList.size() == 0) {
            mCurWebView = new WebView(mContext);
            webViewList.add(mCurWebView);
        } else {
            mCurWebView = webViewList.get(0);
            webViewList.clear();
            webViewList.add(mCurWebView);
        }
        mCurWebView.setContentDescription("ExtendedWebView");
        // The container is cleared before adding, so it never holds more than one WebView.
        webViewContainer.removeAllViews();
        webViewContainer.addView(mCurWebView, webViewLayoutParams);
    }

    /**
     * 初始化webview的 setDownloadListener
     * 
     * @param listener
     */
    public void setDownloadListener(DownloadListener listener) {
        // Affects the current WebView only. The four-argument initializeWebView installs its own
        // download listener, so a listener set here is replaced if that method runs on the same
        // WebView afterwards, and WebViews created later by navigation never receive it.
        mCurWebView.setDownloadListener(listener);
    }

    /**
     * 初始化一个WEBVIEW
     * 
     * @param showProgress 是否显示进度
     */
    public void initializeWebView(JsMethodsInterface obj, Handler handler, boolean isJavaScriptEnable, boolean showProgress) {
        // Targets the current WebView. The flags end up in fields that are reused for every
        // WebView created later by navigation.
        initializeWebView(mCurWebView, obj, handler, isJavaScriptEnable, showProgress);
    }

    /**
     * 初始化一个WEBVIEW
     * 
     * @param showProgress 是否显示进度
     */
    public void initializeWebView(WebView webView, JsMethodsInterface obj, Handler handler, boolean isJavaScriptEnable,
            boolean showProgress) {
        // mShowProgress is a field, so this value also applies to WebViews later created by
        // loadUrlWithNewWebview and loadUrlInNewWebView.
        mShowProgress = showProgress;
        initializeWebView(webView, obj, handler, isJavaScriptEnable);
    }

    /**
     * 初始化一个WEBVIEW
     * 
     * @param showProgress 是否显示进度
     * @param supportZoom 是否支持缩放功能
     */
    public void initializeWebView(JsMethodsInterface obj, Handler handler, boolean isJavaScriptEnable,
            boolean showProgress, boolean supportZoom) {
        initializeWebView(mCurWebView, obj, handler, isJavaScriptEnable, showProgress, supportZoom);
    }

    /**
     * 初始化一个WEBVIEW
     * 
     * @param showProgress 是否显示进度
     * @param supportZoom 是否支持缩放功能
     */
    public void initializeWebView(WebView webView, JsMethodsInterface obj, Handler handler, boolean isJavaScriptEnable,
            boolean showProgress, boolean supportZoom) {
        // Zoom must be stored before delegating, because the four-argument method reads
        // mSupportZoom while applying the settings.
        mShowProgress = showProgress;
        mSupportZoom=supportZoom;
        initializeWebView(webView, obj, handler, isJavaScriptEnable);
    }

    /**
     * 初始化一个WEBVIEW
     * 
     * @param obj 用于JS调用的接口
     * @param handler 用于调用JS方法
     * @param isJavaScriptEnable 是否允许JS调用
     */
    public void initializeWebView(WebView webView, JsMethodsInterface obj, Handler handler, boolean isJavaScriptEnable) {
        // Sets isNeedCache to true. This is the overload used for every WebView created by
        // navigation, so those WebViews always use the app cache with LOAD_DEFAULT.
        initializeWebView(true, webView, obj, handler, isJavaScriptEnable);
    }

    @Override
    public void initializeWebView(boolean isNeedCache, WebView webView, JsMethodsInterface jsInterface, Handler handler, boolean isJavaScriptEnable) {
        // A null handler keeps the previous one, which at first is the Handler created in init.
        if (handler != null) {
            mHandler = handler;
        }
        // Stored so that loadUrlWithNewWebview and loadUrlInNewWebView can configure later
        // WebViews the same way.
        jsMethods = jsInterface;
        isEnableJs = isJavaScriptEnable;
        // Software layering is applied only on API 16 through 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(isJavaScriptEnable);
        // Wide viewport is set again by the zoom branch below, so its final value follows
        // mSupportZoom.
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);

        // On the cache-off path the app cache is disabled and every load bypasses the cache.
        if (isNeedCache) {
            webSettings.setAppCacheEnabled(true);
            // 20 * 1024 * 1024 = 20,971,520 bytes, which is 20 MiB.
            webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webSettings.setDatabaseEnabled(true);
        // getDir creates the app-private "databases" directory if it is missing, and its path is
        // handed to the WebView for database storage.
        final String dir = getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // mSupportZoom stays false unless the six-argument overload has set it. Because it is a
        // field, WebViews created later inherit the last value set.
        if (mSupportZoom) {           
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setUseWideViewPort(true); 
        } else {
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(false);
        }
        
        
       
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 滚动条覆盖在内容区域之内
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 4.2 以下不认 @JavascriptInterface, 页面脚本可经反射调用对象的任何公有方法, 故不注入
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The bridge is registered under the name jsInterface, so page scripts call
            // jsInterface.send(...). Each WebView gets its own JavaScriptInterface, all wrapping
            // the same target.
            webView.addJavascriptInterface(new JavaScriptInterface(jsInterface), "jsInterface");
        }

        /* 设置WebViewClient用于实现Web请求转发和响应接收 */
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Always returns true, so the WebView never loads the URL itself. Dial, mail and sms
            // links are handed to an external activity, and any other URL opens in a new WebView
            // pushed after the current one. The progress indicators are started on both paths,
            // including when the intent is sent out of the app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 拨打电话、发送sms、email
                if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("smsto:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A missing handler app raises ActivityNotFoundException, which is printed and
                    // otherwise ignored.
                    if (mContext != null) {
                        try {
                            mContext.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    loadUrlWithNewWebview(url);
                }
                if (mShowProgress) {
                    webRereshStart();
                }
                if (mShowTopProress) {
                    mTopProgressBar.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // mIsPageFinished is set only when a listener is registered; without one it keeps
                // whatever value it had.
                if (mOnWebViewEventListener != null) {
                    mIsPageFinished = true;
                    mOnWebViewEventListener.onWebViewPageFinished(view);
                }
                view.requestFocus();
            }

            // Clears the cache and keeps the failing URL in oldUrl so that reload can retry it.
            // The bundled error page is then loaded through this class's loadUrl, which targets
            // mCurWebView and runs the proxy and progress steps.
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                view.clearCache(true);
                oldUrl = failingUrl;
                if (errorCode == 404) {
                    loadUrl("file:///android_asset/not_found_error.html");
                } else {
                    loadUrl("file:///android_asset/not_found_error.html");

                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }

            // Page titles reach the caller only through the listener; with no listener they are
            // dropped.
            public void onReceivedTitle(WebView view, String title) {
                if (mOnWebViewEventListener != null) {
                    mOnWebViewEventListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is updated only when mShowTopProress is on.
                if (mShowTopProress) {
                    mTopProgressBar.setProgress(progress);
                }
                // At 100 the refresh indicator is completed and the top bar is hidden, whether or
                // not mShowTopProress is on.
                if (progress == 100) {
                    webRefreshComplate();
                    mTopProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog is informational only: result.confirm() runs right after show(), so
                // the page script carries on without waiting for OK.
                new AlertDialog.Builder(view.getContext()).setMessage(message).setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

                result.confirm();
                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Unlike the alert, the script stays blocked until the user taps OK, which calls
                // confirm, or Cancel, which calls cancel. Returning true tells the WebView that
                // the dialog is handled here.
                new AlertDialog.Builder(mContext).setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        }).create().show();
                return true;
            }
        });

        // Downloads are not saved in the app; the URL is handed to an ACTION_VIEW intent, and a
        // missing handler is printed and ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (mContext != null) {
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Every WebView configured here gets the long-press consumer.
        webView.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void showBottomMenu(boolean isShow) {
    }

    @Override
    public void loadUrl(String url) {
        // Runs before each load so the current WebView holds the proxy auth entry when the active
        // network is not Wi-Fi.
        setWebViewProxy();
        if (mShowProgress) {
            webRereshStart();
        }
        if (mShowTopProress) {
            mTopProgressBar.setVisibility(View.VISIBLE);
        }
        // Replaces the page in the current WebView without pushing a new entry onto webViewList.
        mCurWebView.loadUrl(url);

    }

    /**
     * Works like a browser push: entries after the current one are dropped, then a new WebView is
     * created, configured, appended and shown.
     */
    public void loadUrlWithNewWebview(String url) {
        if (mShowProgress) {
            webRereshStart();
        }
        if (mShowTopProress) {
            mTopProgressBar.setVisibility(View.VISIBLE);
        }
        // Worked example: with list [A,B,C] and current B at index 1, count = 3 - 1 - 1 = 1, so C
        // is removed; D is then appended, giving [A,B,D].
        int index = webViewList.indexOf(mCurWebView);
        if (index < webViewList.size() - 1) {
            int count = webViewList.size() - 1 - index;
            for (int i = 0; i < count; i++) {
                webViewList.remove(webViewList.size() - 1);
            }
        }
        mCurWebView = new WebView(mContext);
        // Uses the four-argument overload, so the new WebView gets caching and the stored
        // mShowProgress and mSupportZoom values.
        initializeWebView(mCurWebView, jsMethods, mHandler, isEnableJs);
        webViewList.add(mCurWebView);
        // Must come after mCurWebView is reassigned, because setWebViewProxy acts on the current
        // WebView.
        setWebViewProxy();
        mCurWebView.loadUrl(url);
        // The previous WebView is detached but stays in webViewList with its page, so goBack can
        // reattach it without reloading.
        webViewContainer.removeAllViews();
        webViewContainer.addView(mCurWebView, webViewLayoutParams);
    }

    /**
     * Replaces the last list entry rather than the entries after the current one. With [A,B,C] and
     * current B, C is removed and D appended, giving [A,B,D]; with current A the result is also
     * [A,B,D], and D becomes current.
     */
    public void loadUrlInNewWebView(String url) {
        if (mShowProgress) {
            webRereshStart();
        }
        if (mShowTopProress) {
            mTopProgressBar.setVisibility(View.VISIBLE);
        }
        if (webViewList.size() > 0) {
            webViewList.remove(webViewList.size() - 1);
        }
        mCurWebView = new WebView(mContext);
        webViewList.add(mCurWebView);

        initializeWebView(mCurWebView, jsMethods, mHandler, isEnableJs);
        setWebViewProxy();
        mCurWebView.loadUrl(url);
        webViewContainer.removeAllViews();
        webViewContainer.addView(mCurWebView, webViewLayoutParams);
    }

    /**
     * Loads into the current WebView without touching the list, the proxy step or the top bar.
     */
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mCurWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        if (mShowProgress) {
            webRereshStart();
        }

    }

    /**
     * As with loadDataWithBaseUrl, the page replaces the current one in place, and only the
     * refresh indicator is started.
     */
    public void loadData(String data, String mimeType, String encoding) {
        mCurWebView.loadData(data, mimeType, encoding);
        if (mShowProgress) {
            webRereshStart();
        }
    }

    /**
     * Any URL, including a javascript: URL, is loaded into the current WebView without the
     * progress and proxy steps of loadUrl.
     */
    @Override
    public void loadJs(String url) {
        mCurWebView.loadUrl(url);
    }

    @Override
    public WebView getWebView() {
        return mCurWebView;
    }

    /**
     * Notifies the listener first. If the current page is the bundled error page, it retries
     * oldUrl, which onReceivedError recorded; otherwise the WebView's own reload runs.
     */
    @Override
    public void reload() {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onWebViewPageRefresh(mCurWebView);
        }
        setWebViewProxy();
        if (mShowProgress) {
            webRereshStart();
        }
        if (mShowTopProress) {
            mTopProgressBar.setVisibility(View.VISIBLE);
        }
        if (mCurWebView != null) {
            // Blanks the old content before the new load starts.
            mCurWebView.clearView();
            String curUrl = mCurWebView.getUrl();
            // A WebView that has no URL yet is left untouched.
            if (curUrl != null) {
                if (curUrl.equals("file:///android_asset/not_found_error.html")
                        || curUrl.equals("file:///android_asset/not_found_error.html")) {
                    mCurWebView.loadUrl(oldUrl);
                } else {

                    mCurWebView.reload();
                }

            }

        }
    }

    @Override
    public void stopLoading() {
        mCurWebView.stopLoading();
        if (mShowTopProress) {
            mTopProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canGoBack() {

        // Back means an earlier WebView in webViewList, not the WebView's own history. Index 0, or
        // -1 when the current view is not in the list, gives false.
        int index = webViewList.indexOf(mCurWebView);
        if (index > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void goBack() {
        // Reattaches the previous WebView as it was, without reloading. Because no load happens,
        // the listener gets start, title and finished one after another.
        int index = webViewList.indexOf(mCurWebView);
        if (index > 0) {
            mCurWebView = webViewList.get(index - 1);
            webViewContainer.removeAllViews();
            webViewContainer.addView(mCurWebView, webViewLayoutParams);
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onWebViewPageStart(mCurWebView);
                mOnWebViewEventListener.onReceivedTitle(mCurWebView, mCurWebView.getTitle());
                mOnWebViewEventListener.onWebViewPageFinished(mCurWebView);
            }
        }
    }

    public void goBackWithJs(JSONObject jo, ResParam resParam) {
        // Performs the same list step and listener calls as goBack.
        int index = webViewList.indexOf(mCurWebView);
        if (index > 0) {
            mCurWebView = webViewList.get(index - 1);
            webViewContainer.removeAllViews();
            webViewContainer.addView(mCurWebView, webViewLayoutParams);
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onWebViewPageStart(mCurWebView);
                mOnWebViewEventListener.onReceivedTitle(mCurWebView, mCurWebView.getTitle());
                mOnWebViewEventListener.onWebViewPageFinished(mCurWebView);
            }
            if (this.jsMethods instanceof JavaScriptMethods) {
                JavaScriptMethods jsMethods = (JavaScriptMethods) this.jsMethods;
            }
        }
    }

    @Override
    public void goBackOrForward(int steps) {

        // Clamps the target index to the list. Example with size 4 and current index 1: steps 5 ≥
        // 3 gives index 3; steps 2 gives 3; steps -3 gives -2, which is clamped to 0. Steps 0
        // keeps the index but still re-adds the view and fires the listener.
        int index = webViewList.indexOf(mCurWebView);
        int size = webViewList.size();
        if (steps > 0) {
            if (steps >= size - index) {
                index = size - 1;
            } else {
                index += steps;
            }
        } else {
            if (steps + index < 0) {
                index = 0;
            } else {
                index = index + steps;
            }
        }
        mCurWebView = webViewList.get(index);
        webViewContainer.removeAllViews();
        webViewContainer.addView(mCurWebView);
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onWebViewPageStart(mCurWebView);
            mOnWebViewEventListener.onReceivedTitle(mCurWebView, mCurWebView.getTitle());
            mOnWebViewEventListener.onWebViewPageFinished(mCurWebView);
        }
    }

    @Override
    public boolean canGoForward() {
        // True when a later entry exists. After loadUrlWithNewWebview the new WebView is last, so
        // the result is false.
        int index = webViewList.indexOf(mCurWebView);
        if (index < webViewList.size() - 1) {
            return true;
        }
        return false;
    }

    @Override
    public void goForward() {
        int index = webViewList.indexOf(mCurWebView);
        if (index < webViewList.size() - 1) {
            mCurWebView = webViewList.get(index + 1);
            webViewContainer.removeAllViews();
            webViewContainer.addView(mCurWebView, webViewLayoutParams);
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onWebViewPageStart(mCurWebView);
                mOnWebViewEventListener.onReceivedTitle(mCurWebView, mCurWebView.getTitle());
                mOnWebViewEventListener.onWebViewPageFinished(mCurWebView);
            }
        }
    }

    @Override
    public String getUrl() {
        return mCurWebView.getUrl();
    }

    @Override
    public void switched() {
        // Stops an unfinished load as judged by mIsPageFinished, which only onPageFinished sets,
        // and only when a listener exists.
        if (!mIsPageFinished) {
            mCurWebView.stopLoading();
        }
    }

    @Override
    public boolean getPageFinished() {
        return mIsPageFinished;
    }

    @Override
    public int getContentHeight() {
        return mCurWebView.getContentHeight();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mCurWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearView() {
        // clearView is deprecated from API 18, so from that level on about:blank is loaded instead
        // to replace the content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mCurWebView.clearView();
        } else {
            mCurWebView.loadUrl("about:blank");
        }
    }

    @Override
    public void clearHistory() {
        // Keeps only the current WebView in the list, so canGoBack and canGoForward both become
        // false afterwards.
        webViewList.clear();
        webViewList.add(mCurWebView);
    }

    @Override
    public void destroy() {
        // length is read once beforehand and the front entry is removed each time, so the loop
        // runs once per entry and leaves the list empty.
        int length = webViewList.size();
        for (int i = 0; i < length; i++) {
            WebView v = webViewList.remove(0);
            destroyWebView(v);

        }

    }

    @Override
    public void setOnWebViewEventListener(OnWebViewEventListener listener) {
        mOnWebViewEventListener = listener;
    }

    /**
     * 非WIFI网络下使用运营商代理时，设置代理的认证信息
     */
    @Override
    protected void setWebViewProxy() {
        // An auth entry is stored on the current WebView, keyed "host:port", only when there is an
        // active network that is not Wi-Fi and the system default proxy host equals the fixed
        // address. With no active network nothing happens.
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null && proxyHost.equals("10.0.0.172")) {
                mCurWebView.setHttpAuthUsernamePassword("10.0.0.172:" + proxyPort, "", "", "");
            }
        }
    }

    @Override
    public void setResId(int resId) {
        // Only the current WebView gets the id; WebViews created later by navigation do not.
        mCurWebView.setId(resId);
    }

    @Override
    public void setShowTopProress(boolean mShowTopProress) {
        this.mShowTopProress = mShowTopProress;
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onResume() {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE matches neither branch, so visible keeps its last value.
        if (visibility == View.GONE) {
            visible = false;
            onPause();
        } else if (visibility == View.VISIBLE) {
            visible = true;
            onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destruction runs only if visible was last set to true, and any exception from destroy is
        // swallowed so that detaching always completes.
        if (visible) {
            try {
                destroy();
            } catch (Exception e) {
                // 销毁失败时忽略
            }
        }
    }

    @Override
    public WebView getmCurWebView() {
        return mCurWebView;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // The value is not passed to super; it is applied to the WebViews now in the list, and
        // WebViews created later do not receive it here.
        this.focusable = focusable;
        if (webViewList != null) {
            for (WebView v : webViewList) {
                v.setFocusable(focusable);
            }
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        // Not passed to super. A non-null listener is set on every WebView now in the list; a null
        // listener leaves the earlier ones in place.
        this.touchListener = touchListener;
        if (webViewList != null && this.touchListener != null) {
            for (WebView v : webViewList) {
                v.setOnTouchListener(this.touchListener);
            }
        }
        if (mCurWebView != null && mCurWebView.isFocusable()) {
            mCurWebView.requestFocus();
        }
    }

    public int getWebListSize() {
        // Returns 0 instead of failing if the list is null.
        return webViewList != null ? webViewList.size() : 0;
    }

    public void setWebViewBackground(int colorId) {
        mCurWebView.setBackgroundResource(colorId);
    }

    /**
     * Extends Handler so that script calls, which WebView delivers on a background thread, are
     * posted and handled on the looper of the thread that built this object.
     */
    public class JavaScriptInterface extends Handler {

        /**
         * NEXT is the only message code that handleMessage acts on.
         */
        private static final int  NEXT = 0;

        private JsMethodsInterface mTarget;

        public JavaScriptInterface(JsMethodsInterface target) {
            mTarget = target;
        }

        @JavascriptInterface
        public void test(final String message) {
        }

        @JavascriptInterface
        public void send(String param) {
            // Wraps the parameter and posts it, then returns at once, so the script gets no result
            // back.
            JsMethod jsMethod = new JsMethod();
            jsMethod.mParam = param;
            Message msg = this.obtainMessage(NEXT);
            msg.obj = jsMethod;
            this.sendMessage(msg);
        }

        public String getItem(String dom, String key) {
            // The dom argument is not used; the value is looked up by key alone in
            // MapSharePreference, with an empty default.
            MapSharePreference sp = new MapSharePreference(mContext);
            String value = sp.getStringValue(key, "");
            return value;
        }

        public void setItem(String dom, String key, String value) {
            // Stores by key only, so the same key under two dom values shares one entry.
            MapSharePreference sp = new MapSharePreference(mContext);
            sp.putStringValue(key, value);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null message object or a null parameter is ignored; otherwise the target's send
            // runs on the handler's thread.
            final JsMethod jsMethod = (JsMethod) msg.obj;
            switch (msg.what) {
                case NEXT:
                    if (jsMethod != null && jsMethod.mParam != null) {
                        mTarget.send(jsMethod.mParam);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Carries one script parameter through the message queue.
         */
        class JsMethod {
            public String mParam;
        }
    }

}
