/*
 * Dispatches a JSON message from a web page: it parses the text once to read the action, and for
 * open_window parses the same text again as OpenWindowBean and starts MivatecBaseWebAct with the
 * url and title taken from data.data. Any other action is ignored.
 */
package com.mivatec.webview.jspormt;

import android.content.Intent;
import android.webkit.WebView;

import com.mivatec.base.App;
import com.mivatec.module.mivatec.interfaces.BecomeMivatecCallback;
import com.mivatec.utils.JSONUtils;
import com.mivatec.webview.MivatecBaseWebAct;
import com.mivatec.webview.domain.OpenWindowBean;
import com.mivatec.webview.domain.PublicParamBean;

public class MivatecJsScope {

    private BecomeMivatecCallback listener;

    public static void send(WebView webView, String result) {
        PublicParamBean paramBean = JSONUtils.readJSONToObject(result, PublicParamBean.class);
        if (paramBean.getAction().equals("open_window")) {//webview模块跳转
            Intent intent = new Intent(App.getContext(), MivatecBaseWebAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            OpenWindowBean openWindowBean = JSONUtils.readJSONToObject(result, OpenWindowBean.class);
            intent.putExtra("url", openWindowBean.getData().getData().getUrl());
            intent.putExtra("title", openWindowBean.getData().getData().getTitle());
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity; with CLEAR_TOP, activities above an existing
            // MivatecBaseWebAct in the task are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        }

    }
}
