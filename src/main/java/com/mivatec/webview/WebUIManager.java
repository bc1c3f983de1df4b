/*
 * Singleton manager that opens a URL as a ShareWebViewFragment through the inherited openFragment,
 * passing the URL and title in a bundle.
 */
package com.mivatec.webview;

import android.support.v4.app.FragmentActivity;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.manager.UIManager;
import com.mivatec.utils.Utility;
import com.mivatec.webview.fragmnet.ShareWebViewFragment;

public class WebUIManager extends UIManager {

    public static WebUIManager instance;

	/**
	 * synchronized ensures that concurrent first calls create a single instance.
	 */
	public static synchronized WebUIManager getInstance() {
		if (instance == null) {
		    instance = new WebUIManager();
		}
		return instance;
	}

	/**
	 * 以默认方式打开webview
	 */
	public void openWebViewPage(BaseActivity activity, String url,String title) {
	    // Uses LaunchMode.launchModeDefault.
	    openWebViewPage(activity, url, title, LaunchMode.launchModeDefault);
	}

	/** 打开webview  mode:打开方式
	 */
	public void openWebViewPage(BaseActivity activity, String url,String title,LaunchMode mode) {
	    NodeFragmentBundle bundle = new NodeFragmentBundle();
	    bundle.putString("EXTRA_URL_KEY", url);
	    bundle.putString("EXTRA_TITLE_NAME_KEY", title);
	    // Utility.subString(url, "?") is passed as the third openFragment argument, while the full
	    // URL, query included, goes into the bundle.
	    openFragment(activity, FragmentActivity.class, Utility.subString(url, "?"), null, ShareWebViewFragment.class, bundle, mode, true);
	}

}
