/*
 * Holds the string action names that page scripts and native code match on for script-to-native
 * callbacks; they are plain constants with no behaviour.
 */
package com.mivatec.webview;

public class JsActionConfigure {

    // js回调native的方法定义

    public static final String OPEN_WINDOW = "open_window";                 // 打开一个新的WebView

    /**
     * GET_IMAGE and SET_TITLE use camel-case values unlike most others, so matching must use these
     * exact strings.
     */
    public static final String GET_IMAGE = "getImg";

    public static final String SET_TITLE = "setTitle";

    public static final String CLOSE_WINDOW = "close_window";               // 关闭当前WebView

    public static final String CHOOSE_PIC = "choose_pic";                   // 选择图片

    public static final String HTTP_REQUEST = "http_request";               // HTTP接口请求

    public static final String POP_WINDOW = "pop_window";

    public static final String RIGHT_BUTTON = "set_rightBtn_title";         // 设置页面右键的title

    public static final String ON_RIGHT_BTN_CLICK = "OnrightBtnClick";      // 页面右键点击事件

    public static final String ON_LEFT_BTN_CLICK  = "OnleftBtnClick";       // 页面左键点击事件

    /**
     * OPEN_NEW_WEBVIEW and OPEN_WINDOW have different strings, so they are separate actions
     * despite sharing a comment.
     */
    public static final String OPEN_NEW_WEBVIEW = "openNewWebView";         // 打开一个新的WebView

    public static final String SET_RIGHT_BUTTON_SHARE = "set_webview_right_button_share"; // 页面右键设置为分享

    public static final String SHOW_PROGRESS = "showProgress";

    public static final String CLOSE_PROGRESS = "closeProgress";
}
