/*
 * The contract between the web view host and the JavaScript bridge: the host passes page messages
 * and lifecycle events in, and the bridge relays them to nested JavaScriptMethodsCallback
 * listeners.
 */
package com.mivatec.webview.jsmethods.impl;

import android.app.Activity;
import android.content.Intent;

public interface JsMethodsInterface {

	void callJs(String method, String msg);

	Activity getActivity();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onStop();

	void onLeftBtnClick();

	void onRightBtnClick();

	void send(String param);

	void onWebViewResume();

	void setJavaScriptMethodsCallback(JavaScriptMethodsCallback callback);


	public interface JavaScriptMethodsCallback {

		void onActivityResult(int requestCode, int resultCode, Intent data);

		void onStop();

	}

}
