/*
 * Base for a layout that hosts a WebView. It declares shared state and the loading, navigation and
 * lifecycle operations a concrete host must supply, and itself implements only refresh
 * notifications and WebView teardown. Subclasses call webRereshStart and webRefreshComplate as
 * loading begins and ends, and these pass through to the single OnWebChangedListener if one is
 * set. destroyWebView is for subclasses releasing a WebView they hold.
 */
package com.mivatec.webview.jsmethods.impl;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pay.com.pengsdk.sdk.widget.webview.OnWebViewEventListener;

/**
 * WebView 容器的基类：保存页面状态，定义子类实现的加载与导航方法，并把刷新开始/完成通知给监听者
 */
public abstract class AbstractBaseWebView extends RelativeLayout {

    /**
     * The protected fields are state for subclasses only; this class never reads or writes them
     * itself.
     */
    protected Context mContext;
    protected Handler mHandler;
    protected ProgressBar mTopProgressBar;
    protected WebView mCurWebView;
    protected boolean mShowProgress;
    protected boolean mSupportZoom;
    protected JsMethodsInterface jsMethods;
    protected boolean isEnableJs;
    protected boolean mShowTopProress;
    protected OnWebViewEventListener mOnWebViewEventListener;
    protected boolean mIsPageFinished;
    protected String oldUrl;
    protected boolean visible;
    protected boolean focusable;
    protected View.OnTouchListener touchListener;

    /**
     * Only one listener is kept: a later set replaces the earlier one, and null turns
     * notifications off.
     */
    private OnWebChangedListener mOnWebChangedListener;

    public AbstractBaseWebView(Context context) {
        super(context);
    }

    public AbstractBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnWebChangedListener(OnWebChangedListener listener) {
        mOnWebChangedListener = listener;
    }

    /**
     * 页面开始加载
     */
    protected void webRereshStart() {
        // Without a listener the event is simply dropped.
        if (mOnWebChangedListener != null) {
            mOnWebChangedListener.onWebRefreshStart();
        }
    }

    /**
     * 页面加载完成
     */
    protected void webRefreshComplate() {
        if (mOnWebChangedListener != null) {
            mOnWebChangedListener.onWebRefreshComplete();
        }
    }

    /**
     * Null is ignored. The order is stop loading, detach from the parent, then destroy, because a
     * WebView is meant to be removed from the view hierarchy before destroy() is called.
     */
    protected void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // Only a ViewGroup parent can remove a child view; any other parent is left as is.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /**
     * Receives the WebView to host, the JS interface and the handler. This base class stores none
     * of them, so a subclass must assign whichever protected fields it relies on.
     */
    public abstract void initializeWebView(boolean isNeedCache, WebView webView, JsMethodsInterface jsInterface,
            Handler handler, boolean isJavaScriptEnable);

    public abstract void showBottomMenu(boolean isShow);

    public abstract void loadUrl(String url);

    public abstract void loadJs(String url);

    public abstract WebView getWebView();

    public abstract void reload();

    public abstract void stopLoading();

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract void goBackOrForward(int steps);

    public abstract boolean canGoForward();

    public abstract void goForward();

    public abstract String getUrl();

    public abstract void switched();

    /**
     * Abstract even though mIsPageFinished is declared here, so each subclass decides when that
     * flag is set and what it returns.
     */
    public abstract boolean getPageFinished();

    public abstract int getContentHeight();

    public abstract void clearCache(boolean includeDiskFiles);

    public abstract void clearView();

    public abstract void clearHistory();

    public abstract void destroy();

    public abstract void setOnWebViewEventListener(OnWebViewEventListener listener);

    protected abstract void setWebViewProxy();

    public abstract void setResId(int resId);

    public abstract void setShowTopProress(boolean showTopProress);

    /**
     * onPause and onResume are protected, so only subclasses and this package can forward
     * lifecycle calls.
     */
    protected abstract void onPause();

    protected abstract void onResume();

    public abstract WebView getmCurWebView();

    /**
     * 页面刷新状态
     */
    public interface OnWebChangedListener {
        /**
         * Both callbacks run on whatever thread the subclass calls webRereshStart or
         * webRefreshComplate from.
         */
        void onWebRefreshStart();

        void onWebRefreshComplete();
    }
}
