/*
 * Uses webview_layout with only a title and a back button, and leaves both right buttons null so
 * no listeners are attached to them. Page events and script requests for right or share buttons
 * are accepted and ignored. A back click first notifies the script bridge and then closes the
 * fragment.
 */
package com.mivatec.webview.fragmnet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.webview.OnWebViewEventListener;
import com.mivatec.R;
import com.mivatec.webview.ExtendedWebView;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

public class NormalWebViewFragment extends BaseWebViewFragment implements
		OnWebViewEventListener {


	@Override
	public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters from the XML are not
		// applied against a container.
		View parent = inflater.inflate(R.layout.webview_layout, null);
		return parent;
	}


	@Override
	protected void onNodeFragmentViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
	}

	@Override
	protected ExtendedWebView onCreateWebView(View parent) {
		return (ExtendedWebView) parent.findViewById(R.id.webview);
	}

	@Override
	protected TextView onCreteTitleTextView(View parent) {
		return (TextView) parent.findViewById(R.id.title_name);
	}

	@Override
	protected TextView onCreteLeftBtnView(View parent) {
		return (TextView) parent.findViewById(R.id.title_back);
	}

	/**
	 * Returning null leaves mRightBtn null, so initTitleBar attaches no listener and nothing here
	 * may touch that field.
	 */
	@Override
	protected ImageView onCreteRightBtnView(View parent) {
		return null;
	}

	@Override
	protected View onCreteShareRightBtnView(View parent) {
		return null;
	}

	@Override
	public void onWebViewPageFinished(WebView webView) {

	}

	@Override
	public void onWebViewPageStart(WebView webView) {

	}

	@Override
	public void onWebViewPageRefresh(WebView webView) {

	}

	@Override
	public void onWebViewPageCanceled(WebView webView) {

	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {

	}

	/**
	 * Ignored because this layout has no right button to show.
	 */
	@Override
	public void setRightBtn(String shareTile) {

	}

	@Override
	public void setRightShareBtn(String shareTile, String shareDescription,
			final String thumbnail, String url) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Calls super first so the bridge sees the back click before the fragment closes.
	 */
	@Override
	protected void onLeftClicke() {
		super.onLeftClicke();
		finishFragment();
	}



	@Override
	protected PtrFrameLayout onCreatePtrFrameLayout(View view) {
		return (PtrFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
	}

}
