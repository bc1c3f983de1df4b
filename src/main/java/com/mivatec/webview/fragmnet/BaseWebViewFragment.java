/*
 * Hosts a web page inside a node fragment, with a title bar and pull-to-refresh, and leaves each
 * subclass to supply the views from its own layout. onFindView collects the views from the
 * subclass factory methods, and onNodeFragmentViewCreated then reads the bundle, sets the title,
 * builds the script bridge, sets up the web view and starts a delayed refresh. The first refresh
 * loads the URL from the bundle, and later refreshes reload the page. Click, resume, stop and
 * activity-result events go to the shared mJsMethods bridge, and the bridge calls back into the
 * title and refresh methods here.
 */
package com.mivatec.webview.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.webview.ExtendedWebView;
import com.mivatec.webview.helper.WebViewUIHellper;
import com.mivatec.webview.jsmethods.impl.AbstractBaseWebView;
import com.mivatec.webview.jsmethods.impl.JavaScriptMethods;
import com.mivatec.webview.jsmethods.impl.JsMethodsInterface;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

/**
 * 创建webviewFragment的时候参数必须带上，url，titleName
 */
public abstract class BaseWebViewFragment extends NodeFragment implements WebViewUIHellper.JsUIConfigInterface,
		AbstractBaseWebView.OnWebChangedListener, PullToRefreshConfigBuidler.OnRefreshBeginListener {

	/**
	 * Bundle key for the page address, which getParam reads into mUrl and the first refresh loads.
	 */
	public static final String EXTRA_URL_KEY = "EXTRA_URL_KEY";
	/**
	 * 页面上的额外参数，预留字段
	 */
	public static final String EXTRA_PARAM_KEY = "EXTRA_PARAM_KEY";
	/**
	 * 标题
	 */
	public static final String EXTRA_TITLE_NAME_KEY = "EXTRA_TITLE_NAME_KEY";
	/**
	 * 是否有返回按钮
	 */
	public static final String EXTRA_IS_HAS_TITLE_KEY = "EXTRA_IS_HAS_TITLE_KEY";
	protected TextView mTitleTextView;
	protected TextView mLeftBtn;
	protected View mRightBtn;
	protected View mRightShareBtn;
	/**
	 * Only set by onFindView, and dereferenced without a check in onNodeFragmentViewCreated and
	 * onRefreshBegin, so onFindView must run first.
	 */
	protected ExtendedWebView mWebView;
	/**
	 * The script bridge, created in onNodeFragmentViewCreated and used by the click, resume, stop
	 * and activity-result handlers.
	 */
	protected JsMethodsInterface mJsMethods;
	protected PtrFrameLayout mPtrFrameLayout;
	protected NodeFragmentBundle mBundle;
	protected String mUrl;

	abstract protected TextView onCreteTitleTextView(View parent);

	abstract protected TextView onCreteLeftBtnView(View parent);

	abstract protected View onCreteRightBtnView(View parent);

	abstract protected View onCreteShareRightBtnView(View parent);

	abstract protected ExtendedWebView onCreateWebView(View parent);

	abstract protected PtrFrameLayout onCreatePtrFrameLayout(final View view);

	/**
	 * 通过子类提供的view完成初始化
	 */
	@Override
	public void onFindView(View parentView) {
		// Subclasses may return null for the right buttons, and initTitleBar then skips their
		// listeners.
		mWebView = onCreateWebView(parentView);
		mTitleTextView = onCreteTitleTextView(parentView);
		mLeftBtn = onCreteLeftBtnView(parentView);
		mRightBtn = onCreteRightBtnView(parentView);
		mRightShareBtn = onCreteShareRightBtnView(parentView);
	}

	@Override
	protected void onNodeFragmentViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		if (!initBundle()) {
			finishFragment();
		}
		onInitTile(mBundle, mTitleTextView, mLeftBtn);
		// Assigned before onInitView because that method registers this fragment as the refresh
		// listener on mPtrFrameLayout.
		mPtrFrameLayout = onCreatePtrFrameLayout(view);
		mWebView.setWebViewBackground(R.color.default_bg_color_c1);
		mWebView.setOnWebChangedListener(this);
		// The bridge receives this fragment as well as the web view.
		mJsMethods = new JavaScriptMethods(getActivity(), mWebView, this);
		initTitleBar(view);
		mUrl = getParam();
		// Must run before autoDelayedRefresh, or the refresh would reach a web view that is not
		// yet initialised and a frame with no listener.
		onInitView(mBundle, mJsMethods, mWebView);
		// The refresh it starts reaches onRefreshBegin, which loads mUrl because the web view has
		// no URL yet.
		mPtrFrameLayout.autoDelayedRefresh();
	}


	@Override
	public void onResume() {
		super.onResume();
		mJsMethods.onWebViewResume();
	}

	@Override
	protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {
		super.onNewNodeFragmentBundle(newExtraData);
	}

	private boolean initBundle() {
		mBundle = getNodeFragmentArguments();
		return (mBundle != null);
	}

	protected void onInitTile(NodeFragmentBundle bundle, TextView titleTextView,
			TextView leftBtn) {
		if (bundle != null) {
			String defaultTitle = bundle.getString(EXTRA_TITLE_NAME_KEY);
			// Defaults to true, so the left button stays visible unless the caller passes false
			// explicitly.
			boolean isHasLeftBtn = mBundle.getBoolean(EXTRA_IS_HAS_TITLE_KEY, true);
			titleTextView.setText(defaultTitle);
			if (!isHasLeftBtn) {
				// INVISIBLE rather than GONE keeps the button's space, so the title does not
				// shift.
				leftBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void onInitView(NodeFragmentBundle bundle,
			final JsMethodsInterface jsMethods, final ExtendedWebView webView) {
		webView.initializeWebView(jsMethods, null, true, true);
		// Runs after initializeWebView and reads the current agent string each time, so a second
		// call would append the marker twice.
		setuserAgent(webView);
		PullToRefreshConfigBuidler.initDefaultConfig(getActivity()
				.getApplicationContext(), mPtrFrameLayout, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * This appends a marker to the platform's default string. For example, "...Mobile
	 * Safari/537.36" becomes "...Mobile Safari/537.36 Mivatec/2.1.1".
	 */
	private void setuserAgent(ExtendedWebView webView) {
		String defaultUserAgent = webView.getmCurWebView().getSettings().getUserAgentString();
		webView.getmCurWebView().getSettings()
				.setUserAgentString(defaultUserAgent + " " + "Mivatec/2.1.1");
	}

	private void initTitleBar(View view) {
		if (mLeftBtn != null) {
			mLeftBtn.setOnClickListener(new LeftOnClick());
		}
		if (mRightBtn != null) {
			mRightBtn.setOnClickListener(new RightOnClick());
		}
		if (mRightShareBtn != null) {
			mRightShareBtn.setOnClickListener(new ShareRightOnClick());
		}
	}

	/**
	 * 获取web的url
	 */
	private String getParam() {
		// Null when no bundle was supplied, and onRefreshBegin then passes null to loadUrl.
		return (mBundle != null) ? mBundle.getString(EXTRA_URL_KEY) : null;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mJsMethods != null) {
			mJsMethods.onStop();
		}
	}


	/**
	 * By default the back click only goes to the bridge; subclasses add closing the fragment.
	 */
	protected void onLeftClicke() {
		mJsMethods.onLeftBtnClick();
	}

	protected void onRightClicke() {
	}

	protected void onRightShareClicke(){

	}

	/**
	 * Each listener only calls an overridable hook, so subclasses change click behaviour without
	 * replacing listeners.
	 */
	private class LeftOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onLeftClicke();
		}

	}

	private class RightOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onRightClicke();
		}

	}

	private class ShareRightOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onRightShareClicke();
		}

	}

	@Override
	public void setTitleName(String name) {
		// The null check matters because a script can call this before onFindView has run or when
		// the layout lacks a title.
		if (mTitleTextView != null) {
			mTitleTextView.setText(name);
		}
	}

	@Override
	public void setLeftTitleName(String name) {
		if (mLeftBtn != null) {
			mLeftBtn.setText(name);
		}
	}

	@Override
	public void setReftTitleName(String name) {
	}


	@Override
	public void onWebRefreshStart() {

	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// An empty URL means nothing has loaded yet, for example on the automatic first refresh,
		// so the bundle URL is loaded; a later pull with a page showing takes the reload branch
		// instead.
		if (TextUtils.isEmpty(mWebView.getUrl())) {
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(mUrl);
		} else {
			mWebView.reload();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mJsMethods.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Ends the refresh indicator that onRefreshBegin started, once the web view reports the load
	 * finished.
	 */
	@Override
	public void onWebRefreshComplete() {
		mPtrFrameLayout.refreshComplete();
	}


	@Override
	public void onCloseWindow() {
		finishFragment();
	}
}
