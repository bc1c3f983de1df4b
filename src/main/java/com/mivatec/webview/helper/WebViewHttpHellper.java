/*
 * Forwards HTTP requests issued by web page JavaScript to JavascriptNetManager and returns the
 * responses to the page. aosRequest reads url_prefix, type, progress, encrypt_list and data from
 * the JSON. It RSA-encrypts the listed fields and puts the same parameters into both a map and a
 * name-value list, then starts a GET or POST. Every returned handle is kept in mRequestHandleList,
 * so closeProgressDlg (run from onStop) can cancel all pending requests at once. One progress
 * dialog is shared by all requests, and JsAosListener dismisses it and, on success, hands the raw
 * response string to the page's callback through callJs.
 */
package com.mivatec.webview.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.webview.ResParam;
import com.mivatec.http.impl.JavascriptNetManager;
import com.mivatec.http.param.NetworkParam;
import com.mivatec.utils.RSAUtil;
import com.mivatec.webview.jsmethods.impl.JsMethodsInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * web view  处理http网络请求
 * 
 */
public class WebViewHttpHellper implements JsMethodsInterface.JavaScriptMethodsCallback {

	/**
	 * JS 方法接口
	 * */
	private JsMethodsInterface mjs;
	/**
	 * Holds the handle of every request started since the last closeProgressDlg, which cancels
	 * them all together and then empties the list.
	 */
	private final ArrayList<RequestHandle> mRequestHandleList = new ArrayList<RequestHandle>(); // 处理清理
	/**
	 * Shared by all requests: created lazily in showProgressDlg and dismissed by whichever
	 * listener finishes first.
	 */
	private ProgressDlg jsAosProgressDlg;

	/**
	 * 构造函数
	 * 
	 * @param javaScriptInterface
	 */
	public WebViewHttpHellper(JsMethodsInterface javaScriptInterface) {
		mjs = javaScriptInterface;
	}

	@Override
	public void onStop() {
		// Stopping the host both hides the dialog and cancels every pending request.
		closeProgressDlg();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * web view 接受http 网络请求
	 * 
	 * @param jo
	 * @param resParam
	 */
	public void aosRequest(JSONObject jo, final ResParam resParam) {

		LogUtils.v("web url request==" + jo.toString());

		try {
			String url = jo.getString("url_prefix");
			// A missing or empty prefix drops the request without calling the page back.
			if (url == null || "".equals(url)) {
				return;
			}

			if (!(url.contains("?"))) {
				url = url + "?";
			}

			String requestMethod = jo.getString("type"); // 请求类型
			// Uppercasing lets "get" or "post" match below; a missing type makes toUpperCase
			// throw, and the catch ends the method with nothing sent.
			requestMethod = requestMethod.toUpperCase();

			// Optional dialog text; null or empty means no dialog is shown.
			String msg = jo.getString("progress");

			Map<String, String> signParams = new HashMap<String, String>();
			ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>(); // 网络请求
			ArrayList<String> encrypParams = parserEncryptList(jo);

			// 网络请求参数
			JSONObject param = jo.getJSONObject("data");
			NetworkParam.getJsNetworkParamJson(param);

			if (param != null) {
				Set<String> keys = param.keySet();

				// 设置原始参数 加解密参数
				for (Iterator<String> it = keys.iterator(); it.hasNext();) {
					String key = it.next();

					// The stored value is the ciphertext when the key is listed, so the map and
					// the list always carry the same value for a key.
					String value = encrypParam(key,
							param.getString(key), encrypParams);

					BasicNameValuePair p = new BasicNameValuePair(key, value);
					signParams.put(key, value);
					urlParams.add(p);
				}
			}
			int handleErrorByClient = 0;
			// One listener per request carries the page's callback name in resParam.
			JsAosListener listener = new JsAosListener(resParam,
					handleErrorByClient); // 网络请求回调

			// Only exact GET or POST is sent; any other type sends nothing and stores no handle.
			if ("GET".equals(requestMethod)) {
				final RequestHandle RequestHandle = getHttpRequest(url,
						signParams, encrypParams, urlParams, msg, listener);
				mRequestHandleList.add(RequestHandle);
			} else if ("POST".equals(requestMethod)) {
				final RequestHandle RequestHandle = postHttpRequest(url,
						signParams, encrypParams, urlParams, msg, listener);
				mRequestHandleList.add(RequestHandle);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * 判断是否加密参数
	 * 
	 * @param key
	 * @param value
	 * @param encrypParams
	 * @return
	 */
	private String encrypParam(String key, String value,
			ArrayList<String> encrypParams) {

		// Exact, case-sensitive key match against encrypt_list.
		if (encrypParams.contains(key)) {
			return RSAUtil.encryptByPublicKey(value);
		}

		return value;
	}

	/**
	 * 解析出加密字段
	 * 
	 * @param jo
	 *            json格式
	 * @return 加密字段列表
	 */
	private ArrayList<String> parserEncryptList(JSONObject jo) {
		ArrayList<String> resultList = new ArrayList<String>();

		// An absent encrypt_list gives an empty list, so no field is encrypted.
		JSONArray encryptListJo = jo.getJSONArray("encrypt_list");

		if (encryptListJo != null) {
			for (int i = 0; i < encryptListJo.size(); i++) {
				String encryptParam = encryptListJo.getString(i);

				resultList.add(encryptParam);
			}
		}

		return resultList;
	}

	/**
	 * post 请求
	 * 
	 * @param name
	 * @param signParams
	 * @param encrypParams
	 * @param urlParams
	 * @param msg
	 * @param listener
	 * @return
	 */
	public RequestHandle postHttpRequest(final String name,
			final Map<String, String> signParams,
			final ArrayList<String> encrypParams,
			final ArrayList<NameValuePair> urlParams, final String msg,
			JsAosListener listener) {

		final RequestHandle RequestHandle = JavascriptNetManager
				.jsAosPostRequest(listener, name, signParams, encrypParams,
						urlParams);

		if (msg != null && !"".equals(msg)) {
			// The request is started first, so the dialog's cancel listener can hold its handle.
			showProgressDlg(mjs.getActivity(), msg, RequestHandle);
		}

		return RequestHandle;
	}

	/**
	 * get 请求
	 * 
	 * @param name
	 * @param signParams
	 * @param encrypParams
	 * @param urlParams
	 * @param msg
	 * @param listener
	 * @return
	 */
	public RequestHandle getHttpRequest(final String name,
			final Map<String, String> signParams,
			final ArrayList<String> encrypParams,
			final ArrayList<NameValuePair> urlParams, final String msg,
			JsAosListener listener) {

		final RequestHandle RequestHandle = JavascriptNetManager
				.jsAosGetRequest(listener, name, signParams, encrypParams,
						urlParams);

		if (msg != null && !"".equals(msg)) {
			// The dialog is shown only while the listener has not yet reported success (1) or
			// failure (-1).
			if (listener.state == 0) {
				showProgressDlg(mjs.getActivity(), msg, RequestHandle);
			}
		}

		return RequestHandle;
	}

	/**
	 * 显示进度框
	 * 
	 * @param activity
	 *            上下文
	 * @param msg
	 *            信息
	 * @param handle
	 *            网络请求句柄
	 */
	public void showProgressDlg(final Activity activity, String msg,
			final RequestHandle handle) {

		if (jsAosProgressDlg == null) {
			// The activity and message are used only on first creation; later calls update just
			// the message.
			jsAosProgressDlg = new ProgressDlg(activity, msg);
		}

		jsAosProgressDlg.setMessage(msg);
		// Each call replaces the cancel listener, so backing out of the dialog cancels only the
		// most recent request.
		jsAosProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (handle != null) {
					handle.cancel(true);

				}

			}
		});
		jsAosProgressDlg.show();

	}

	/**
	 * 取消进度条
	 */
	public void closeProgressDlg() {
		if (jsAosProgressDlg != null) {
			jsAosProgressDlg.dismiss();
		}

		for (RequestHandle cancelable : mRequestHandleList) {
			if (cancelable != null) {
				cancelable.cancel(true);
			}

		}

		if (mRequestHandleList != null) {
			mRequestHandleList.clear();
		}
	}

	public class JsAosListener<T extends AbstractResponser> implements
			Callback<String> {

		private final ResParam mResParam;
		private JSONObject res;
		private int handleErrorByClient = 0;
		public int state = 0;

		public JsAosListener(ResParam resParam, int handleErrorByClient) {
			this.mResParam = resParam;
			this.handleErrorByClient = handleErrorByClient;
		}

		@Override
		public void onSuccess(String result) {

			// Marks the request finished, which getHttpRequest checks before showing the dialog.
			state = 1;
			// 只关进度框, 不取消页面同时发出的其他请求
			if (jsAosProgressDlg != null) {
				jsAosProgressDlg.dismiss();
			}

			// The response body goes to the page unchanged as the callback argument.
			mjs.callJs(mResParam.callback, result);

		}

		@Override
		public boolean onFailure(Throwable error, int errorCode, String msg) {
			state = -1;
			if (jsAosProgressDlg != null) {
				jsAosProgressDlg.dismiss();
			}
			return false;
		}

	}

}
