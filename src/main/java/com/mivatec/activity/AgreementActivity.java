/*
 * Shows a local HTML agreement page in an extended web view wrapped in a pull-to-refresh frame.
 * onCreate finds the views, sets the title and back button, prepares the web view, then onInitView
 * appends to the user agent and registers this activity as the refresh listener. Each onStart
 * starts a delayed automatic refresh. The refresh callback loads the asset page the first time and
 * reloads it afterwards, and the web view's completion callback closes the refresh header.
 * Subclasses can change the title and web view setup by overriding onInitTile and onInitView.
 */
package com.mivatec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.webview.ExtendedWebView;
import com.mivatec.webview.jsmethods.impl.AbstractBaseWebView;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

/**
 * 普通webViewActivity 可自行继承或根据需要参考使用.
 */
public class AgreementActivity extends Activity implements View.OnClickListener,AbstractBaseWebView.OnWebChangedListener,PullToRefreshConfigBuidler.OnRefreshBeginListener {

    protected TextView mTitleTextView;// 标题
    protected NodeFragmentBundle mBundle;
    protected ExtendedWebView mWebView;
    protected TextView mLeftBtn;
    protected final String URL="file:///android_asset/html/agreement.html";
    private PtrFrameLayout mPtrFrameLayout;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_share_layout);
        findView();
        onInitTile(mTitleTextView);
        setListener();
        mWebView.initializeWebView(null, null,true, true);
        mWebView.setWebViewBackground(R.color.default_bg_color_c1);
        // Must follow findView and initializeWebView, because onInitView reads the inner web
        // view's settings and hands mPtrFrameLayout to the refresh config.
        onInitView(mBundle,mWebView);
    }

    private void findView(){
        mWebView=(ExtendedWebView)findViewById(R.id.webview);
        mTitleTextView=(TextView)findViewById(R.id.title_name);
        mLeftBtn=(TextView)findViewById(R.id.title_back);
        mPtrFrameLayout=(PtrFrameLayout)findViewById(R.id.rotate_header_list_view_frame);
    }

    @Override
    protected void onStart() {
        super.onStart();//网页刷新
        // Runs on every onStart, so coming back to this screen reloads the page. It relies on the
        // refresh config installed by onInitView during onCreate.
        mPtrFrameLayout.autoDelayedRefresh();
    }

    /**
     * 初始化标题
     *
     * @param titileTextView
     */
    protected void onInitTile(TextView titileTextView) {
        titileTextView.setText(getString(R.string.agreement_title));
    }

    private void setListener() {
        mLeftBtn.setOnClickListener(this);
    }


    /**
     * 初始化Webview控件在这个类下面可以对webview进行你想要的所有操作
     *
     * @param bundle
     * @param webView
     */
    protected void onInitView(NodeFragmentBundle bundle, ExtendedWebView webView) {
        setuserAgent(webView);
        PullToRefreshConfigBuidler.initDefaultConfig(this,mPtrFrameLayout,this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     *  设置userAgent
     * @param webView
     */
    private void setuserAgent(ExtendedWebView webView) {
        String defaultUserAgent = webView.getmCurWebView().getSettings().getUserAgentString();
        // Appends a fixed app tag to the platform default so the page receives both. Each call
        // appends again, so this should run once per web view.
        webView.getmCurWebView().getSettings().setUserAgentString(defaultUserAgent + " Mivatec/2.1.1");
    }


    @Override
    public void onClick(View v) {
        if(v==mLeftBtn){
            finish();
        }

    }

    /**
     * 下拉刷新
     */
    public void onRefreshBegin() {
        // On the first refresh the web view has no URL yet, so the asset page is loaded and the
        // view made visible. Later refreshes reload whatever page is current.
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(URL);
        } else {
            mWebView.reload();
        }
        // Set on each refresh so the web view reports completion back to this activity, which ends
        // the pull-to-refresh animation.
        mWebView.setOnWebChangedListener(this);
    }

    /**
     * 开始刷新
     */
    @Override
    public void onWebRefreshStart() {

    }
    /**
     *  刷新完成
     */
    @Override
    public void onWebRefreshComplete() {
            // Closes the header opened by autoDelayedRefresh or by a user pull; without it the
            // spinner would stay open.
            mPtrFrameLayout.refreshComplete();
    }
    /**
     * 下拉刷新框架回调
     * @param frame
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefreshBegin();
    }
}
