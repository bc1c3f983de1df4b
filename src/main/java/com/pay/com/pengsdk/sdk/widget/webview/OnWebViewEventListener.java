/*
 * Receives WebView page start, finish, refresh and cancel events and page titles.
 */
package com.pay.com.pengsdk.sdk.widget.webview;

import android.webkit.WebView;

public interface OnWebViewEventListener {

	public void onWebViewPageStart(WebView webView);

	public void onWebViewPageFinished(WebView webView);

	public void onWebViewPageRefresh(WebView webView);
	
	public void onWebViewPageCanceled(WebView webView);
	
	public void onReceivedTitle(WebView view,String title); 
}
