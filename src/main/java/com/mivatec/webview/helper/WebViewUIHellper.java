/*
 * Carries out page requests that change the title bar, set the right-hand button, and open or
 * return to windows. Each method reads keys from the JSON and forwards them to a
 * JsUIConfigInterface, WebUIManager or TabUIManager. setRightBtn stores the page's
 * success_callback, which onRightBtnClick later calls with an empty argument, so setRightBtn must
 * run before a click is reported.
 */
package com.mivatec.webview.helper;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.webview.ResParam;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.tabmodel.TabUIManager;
import com.mivatec.webview.WebUIManager;
import com.mivatec.webview.jsmethods.impl.JsMethodsInterface;

import java.util.HashMap;

public class WebViewUIHellper implements JsMethodsInterface.JavaScriptMethodsCallback {

	private final String URL = "url";
	private final String TITLE_NAME_PARAM_KEY = "title";
	private final String LEFT_BG_PARAM_KEY = "leftBgType";
	private final String LEFT_TEXT_PARAM_KEY = "leftText";
	/**
	 * These keys start with an uppercase R, so the page must send "RightBgType" and "RightText"
	 * exactly.
	 */
	private final String RIGHT_BG_PARAM_KEY = "RightBgType";
	private final String RIGHT_TEXT_PARAM_KEY = "RightText";
	private final String INDEX = "index";

	/**
	 * The share keys reuse the same "title" and "url" names as the window keys.
	 */
	private final String SHARE_TITLE_PARAM_KEY = "title";
	private final String SHARE_URL_PARAM_KEY = "url";
	private final String SHARE_THUMBNAIL_PARAM_KEY = "thumbnail";
	private final String SHARE_DESC_PARAM_KEY = "desc";
	private final String SUCCESS_CALLBACK = "success_callback";

	private final String LEFT_DEFAULT = "leftDefault";
	private final String RIGHT_DEFAULT = "RightDefault";

	/**
	 * Map a page-supplied type string to a resource ID; each holds only its default entry.
	 */
	private HashMap<String, Integer> leftBgMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> rightBgMap = new HashMap<String, Integer>();

	private String rightCall;

	public WebViewUIHellper() {
		leftBgMap.put(LEFT_DEFAULT, R.drawable.icon_back);
		rightBgMap.put(RIGHT_DEFAULT, R.color.blue);
	}

	/**
	 * 设置head title
	 * 
	 * @param jsInterface
	 * @param jo
	 *            参数
	 * @param resParam
	 */
	public void setTitleConfig(JsUIConfigInterface jsInterface, JSONObject jo,
			final ResParam resParam) {

		String titleName = jo.getString(TITLE_NAME_PARAM_KEY);
		String leftText = jo.getString(LEFT_TEXT_PARAM_KEY);

		String leftBgType = jo.getString(LEFT_BG_PARAM_KEY);
		// An unknown or missing type gives null; the IDs are not passed to jsInterface.
		Integer leftResID = leftBgMap.get(leftBgType);

		String rightText = jo.getString(RIGHT_TEXT_PARAM_KEY);

		String rightBgType = jo.getString(RIGHT_BG_PARAM_KEY);
		Integer rightResID = rightBgMap.get(rightBgType);

		jsInterface.setTitleName(titleName);
		jsInterface.setLeftTitleName(leftText);
		jsInterface.setReftTitleName(rightText);

		// 自定义背景暂时不支持
	}

	/**
	 * 设置右上角字体按钮
	 * 
	 * @param jsInterface
	 * @param jo
	 * @param resParam
	 */
	public void setRightBtn(JsUIConfigInterface jsInterface, JSONObject jo,
			final ResParam resParam) {
		String shareTitle = jo.getString(SHARE_TITLE_PARAM_KEY);
		// Each call overwrites the stored callback, so only the latest one fires on click.
		rightCall = jo.getString(SUCCESS_CALLBACK);

		// 设置工具栏
		jsInterface.setRightBtn(shareTitle);
	}

	/**
	 * 设置右上角按钮属性
	 * 
	 * @param jsInterface
	 * @param jo
	 * @param resParam
	 */
	public void setRightShareBtn(JsUIConfigInterface jsInterface, JSONObject jo,
			final ResParam resParam) {
		String shareTitle = jo.getString(SHARE_TITLE_PARAM_KEY);
		String shareDesc = jo.getString(SHARE_DESC_PARAM_KEY);
		String shareThumbnail = jo.getString(SHARE_THUMBNAIL_PARAM_KEY);
		String shareUrl = jo.getString(SHARE_URL_PARAM_KEY);
		jsInterface.setRightShareBtn(shareTitle, shareDesc, shareThumbnail,
				shareUrl);
	}

	/**
	 * 打开新窗口
	 * 
	 * @param activity
	 * @param jsInterface
	 * @param jo
	 * @param resParam
	 */
	public void openWindow(BaseActivity activity,
			JsUIConfigInterface jsInterface, JSONObject jo,
			final ResParam resParam) {
		try {
			// Missing keys give null url or title to openWebViewPage.
			String url = jo.getString(URL);
			String titleNme = jo.getString(TITLE_NAME_PARAM_KEY);

			WebUIManager.getInstance().openWebViewPage(activity, url,
					titleNme); // 打开webview
		} catch (Exception e) {

		}
	}

	/**
	 * index 为 -1 时回到底部 tab 页，否则以 singleTask 方式打开 url 指向的窗口
	 * 
	 * @param activity
	 * @param jsInterface
	 * @param jo
	 * @param resParam
	 */
	public void popWindow(BaseActivity activity,
			JsUIConfigInterface jsInterface, JSONObject jo,
			final ResParam resParam) {

		String index = jo.getString(INDEX);
		// Compared as a string: "-1" returns to the tab page, while e.g. "0" or a missing index
		// opens the url in singleTask mode.
		if ("-1".equals(index)) {
			TabUIManager.getInstance().openTabPage(activity,
					LaunchMode.launchModeSingleTask); // 底部tab
		} else {
			String url = jo.getString(URL);
			String titleNme = jo.getString(TITLE_NAME_PARAM_KEY);
			WebUIManager.getInstance().openWebViewPage(activity, url,
					titleNme, LaunchMode.launchModeSingleTask); // 打开webview
		}
	}

	/**
	 * 右上角点击事件回调
	 * 
	 * @param jsInterface
	 */
	public void onRightBtnClick(JsMethodsInterface jsInterface) {
		// If setRightBtn was never called, rightCall is still null here.
		jsInterface.callJs(rightCall, "");
	}

	/**
	 * Implemented by the page host to apply title bar and window changes on the native side.
	 */
	public interface JsUIConfigInterface {

		public void setTitleName(String titleName);

		public void setLeftTitleName(String leftName);

		public void setRightShareBtn(String shareTitle, String shareDesc,
				String shareThumbnail, String shareUrl);

		public void setReftTitleName(String rightTitleName);

		public void setRightBtn(String shareTitle);

		public void onCloseWindow();

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
