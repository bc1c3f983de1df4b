/*
 * Hosts a web page whose script can reveal a right text button and a share icon in the title bar.
 * setRightBtn shows the right button container and writes the script's label into a separate text
 * view, and clicks on it go back to the script bridge. setRightShareBtn stores the share title,
 * description, thumbnail and link, and a later tap on the share icon passes them to the share
 * dialog.
 */
package com.mivatec.webview.fragmnet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.webview.OnWebViewEventListener;
import com.mivatec.R;
import com.mivatec.webview.ExtendedWebView;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.ShareDialog;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

public class ShareWebViewFragment extends BaseWebViewFragment implements OnWebViewEventListener, PullToRefreshConfigBuidler.OnRefreshBeginListener {

	/**
	 * Found separately in onCreateView because the base class only keeps the clickable container
	 * mRightBtn, and the label sits inside it.
	 */
	private TextView mRightText;
	private String mShareTile;
	private String mShareDescription;
	private String mThumbnail;
	/**
	 * Holds the share link and is a separate field from the base class's page mUrl, so storing
	 * share data never changes which page a refresh loads.
	 */
	private String mUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.webview_share_layout, null);
		findView(parent);
		return parent;
	}

	private void findView(View viewParent) {
		mRightText = (TextView) viewParent.findViewById(R.id.title_right_text);
	}

	@Override
	public void setRightBtn(String rightText) {
		// A null or empty label leaves the button as it is; nothing here ever hides it again.
		if (!TextUtils.isEmpty(rightText)) {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightText.setText(rightText);
		}
	}

	/**
	 * 设置分享内容
	 */
	@Override
	public void setRightShareBtn(String shareTile, String shareDescription,
								 String thumbnail, String url) {
		mShareTile = shareTile;
		mShareDescription = shareDescription;
		mThumbnail = thumbnail;
		mUrl = url;
		// Only a non-empty title reveals the icon, and the other three values are stored either
		// way; for example the title "Offer" with an empty description still shows it.
		if(!TextUtils.isEmpty(mShareTile) && mRightShareBtn != null) {
			mRightShareBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRightClicke() {
		mJsMethods.onRightBtnClick();
	}

	@Override
	protected void onRightShareClicke(){
		// Passes the values last stored by setRightShareBtn, in thumbnail, link, title,
		// description order.
		ShareDialog.ShowShareDialog(getActivity(),mThumbnail,mUrl,mShareTile,mShareDescription);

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

	@Override
	protected View onCreteRightBtnView(View parent) {
		return parent.findViewById(R.id.user_title_share_rv);
	}

	@Override
	protected View onCreteShareRightBtnView(View parent) {
		return parent.findViewById(R.id.user_title_share_icon);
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
	 * Does not call super, so unlike NormalWebViewFragment the bridge is not told about the back
	 * click before the fragment closes.
	 */
	@Override
	protected void onLeftClicke() {
		finishFragment();
	}

	@Override
	protected PtrFrameLayout onCreatePtrFrameLayout(View view) {
		return (PtrFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
	}


}
