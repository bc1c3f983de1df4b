/*
 * String keys that name actions such as opening or closing a window, choosing a picture, an HTTP
 * request or a native login. They are kept as constants so every comparison uses the same
 * spelling.
 */
package com.mivatec.webview;

public class JsFunConfig
{
	public static final String OPEN_WINDOW = "open_window";
	public static final String CHOOSE_PIC = "choose_pic";
	public static final String CLOSE_WINDOW = "close_window";
	public static final String POP_WINDOW = "pop_window";
	public static final String HTTP_REQUEST = "http_request";

	public static final String WEPAYREQUEST = "wepay_request";
	// 右上角按钮回调
	public static final String RIGHT_BUTTON = "set_rightBtn_title";
	// 设置webviewtitle
	public static final String SET_TITLE = "set_webview_title";
	// 设置webview分享
	public static final String SET_RIGHT_BUTTON_SHARE = "set_webview_right_button_share";
	// 引擎调起原生登陆
	public static final String NATIVE_LOGIN = "native_login";
}
