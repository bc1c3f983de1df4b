/*
 * Bridges a web page to native screens. send takes a JSON string from the page, reads an "action"
 * name and a callback name, and hands the work to the UI, HTTP or image helpers built in the
 * constructor. Results go back to the page through callJs. Activity results and stops are passed
 * on to every registered listener, while button clicks and resume are passed to the page as script
 * calls.
 */
package com.mivatec.webview.jsmethods.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.webview.ResParam;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.webview.helper.WebViewHttpHellper;
import com.mivatec.webview.helper.WebViewImageHellper;
import com.mivatec.webview.helper.WebViewUIHellper;

import java.util.ArrayList;

public class JavaScriptMethods implements JsMethodsInterface {
	private FragmentActivity mActivity;
	private final AbstractBaseWebView baseWebView;
	private WebViewUIHellper.JsUIConfigInterface mJsUIConfigInterface;
	private WebViewHttpHellper mWebViewHttpHellper;
	private WebViewUIHellper mWebViewUIHellper;
	private WebViewImageHellper mWebViewImageHellper;
	private Handler mHandler;
	private ProgressDlg progressDlg;

	public final String DATA = "data";
	public final String SUCCESS_CALLBACK = "success_callback";
	public final String RESUME = "resume";

	private String defaultCallback = "call˙back";
	/**
	 * Registered lifecycle listeners. Duplicates are kept, and each listener is notified in the
	 * order it was registered.
	 */
	private ArrayList<JsMethodsInterface.JavaScriptMethodsCallback> list = new ArrayList<JsMethodsInterface.JavaScriptMethodsCallback>();

	/**
	 * The helpers get this instance so they can call callJs and getActivity. open_window and
	 * pop_window cast the activity to BaseActivity.
	 */
	public JavaScriptMethods(FragmentActivity activity, AbstractBaseWebView mAbstractBaseWebView,
			WebViewUIHellper.JsUIConfigInterface jsUIConfigInterface) {
		mActivity = activity;
		this.baseWebView = mAbstractBaseWebView;
		this.mJsUIConfigInterface = jsUIConfigInterface;
		this.mWebViewHttpHellper = new WebViewHttpHellper(this);
		this.mWebViewUIHellper = new WebViewUIHellper();
		this.mWebViewImageHellper = new WebViewImageHellper(mActivity, this);
	}



	@Override
	public void send(String param) {
		// The default name is kept only when the payload has no "data" object. If "data" exists
		// but lacks success_callback, the callback becomes null.
		String callback = defaultCallback;
		if (!TextUtils.isEmpty(param)) {
			try {
				// Expects a payload such as
				// {"action":"setTitle","data":{"success_callback":"fn"}}. Malformed JSON throws
				// JSONException, which the catch below swallows, so nothing runs.
				JSONObject jo = JSON.parseObject(param);
				JSONObject data = jo.getJSONObject(DATA);


				callback = data != null ? data.getString(SUCCESS_CALLBACK) : callback;


				// A missing action gives null, and isEmpty treats null and "" alike, so such
				// payloads stop here.
				String func = getJsonString(jo, "action");
				if (TextUtils.isEmpty(func)) {
					return;
				}

				ResParam mParams = new ResParam();
				mParams.callback = callback;
				if (func.equals("")) {
					return;
				} else if (func.equals("open_window")) {
					openWindow(data, mParams);
				} else if (func.equals("pop_window")) {
					popWindow(data, mParams);
				} else if (func.equals("close_window")) {
					cloaseWindow(jo, mParams);
				} else if (func.equals("http_request")) {
					httpRequest(data, mParams);
				} else if (func.equals("set_rightBtn_title")) {
					setRightBtn(data, mParams);
				}else if (func.equals("setTitle")) {
					setTitle(data,mParams);
				} else if (func.equals("openNewWebView")) {

				}
				else if (func.equals("showProgress")) {

						// Unlike the other actions, the message comes from the top level of the
						// payload, not from "data".
						showProgressDlg(mActivity, jo.getString("message"));

				} else if (func.equals("closeProgress")) {

						closeProgressDlg();

				}
					else if (func.equals("choose_pic")) {
					getImage(jo, mParams);
				}  else if (func.equals("set_webview_right_button_share")) {
					setRightShareBtn(data,mParams);
				}

			} catch (JSONException e) {

			}
		}
	}

	private void setRightShareBtn(JSONObject parse, ResParam params) {
		mWebViewUIHellper.setRightShareBtn(mJsUIConfigInterface,parse,params);
	}


	private void cloaseWindow(JSONObject data, ResParam params) {
		mJsUIConfigInterface.onCloseWindow();
	}

	private void httpRequest(JSONObject object, ResParam params) {
		mWebViewHttpHellper.aosRequest(object, params);

	}

	private void setRightBtn(JSONObject object, ResParam params) {
		mWebViewUIHellper.setRightBtn(mJsUIConfigInterface, object, params);
	}


	/**
	 * Reads another "data" object nested inside the payload's data. Without that inner object
	 * nothing opens.
	 */
	public void openWindow(JSONObject param, ResParam params) {
		JSONObject object = param.getJSONObject(DATA);
		if (object != null) {
			mWebViewUIHellper.openWindow((BaseActivity) mActivity, mJsUIConfigInterface, object, params);
		}

	}

	public void popWindow(JSONObject param, ResParam params) {

		JSONObject object = param.getJSONObject(DATA);
		if (object != null) {
			mWebViewUIHellper.popWindow((BaseActivity) mActivity, mJsUIConfigInterface, object, params);
		}
	}

	public void getImage(JSONObject param, ResParam params) {
		mWebViewImageHellper.getLocalImage(params);
	}

	private void setTitle(JSONObject param, ResParam params) {
		if (mJsUIConfigInterface != null) {
			mWebViewUIHellper.setTitleConfig(mJsUIConfigInterface, param, params);
		}
	}

	public String getJsonString(JSONObject jo, String key) {
		String resultStr = "";
		try {
			resultStr = jo.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public JSONObject getJSONObject(JSONObject jo, String key) {
		JSONObject resultStr = null;
		try {
			resultStr = jo.getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public void onWebViewResume() {
		callJs(RESUME, "");
	}


	/**
	 * param is pasted in without escaping, so it must already be valid JavaScript arguments. For
	 * example, callJs("resume","") loads "javascript:resume()".
	 */
	public void callJs(String method, String param) {
		if (baseWebView != null) {
			String js = "javascript:" + method + "(" + param + ")";
			baseWebView.loadJs(js);
		}
	}


	@Override
	public FragmentActivity getActivity() {
		return mActivity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (JsMethodsInterface.JavaScriptMethodsCallback c : list) {
			c.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onStop() {
		for (JsMethodsInterface.JavaScriptMethodsCallback c : list) {
			c.onStop();
		}
	}

	@Override
	public void onLeftBtnClick() {
		callJs("OnleftBtnClick", "");
	}

	@Override
	public void onRightBtnClick() {

		mWebViewUIHellper.onRightBtnClick(this);
	}


	@Override
	public void setJavaScriptMethodsCallback(JsMethodsInterface.JavaScriptMethodsCallback callback) {
		list.add(callback);
	}





	/**
	 * The context argument is ignored. Each call builds a new dialog and keeps only the newest
	 * one, which is the one closeProgressDlg dismisses.
	 */
	public void showProgressDlg(Context context, String message) {
		progressDlg = new ProgressDlg(mActivity, message);
		progressDlg.show();
	}

	public void closeProgressDlg() {

		if (null != progressDlg) {
			progressDlg.dismiss();
		}
	}
}
