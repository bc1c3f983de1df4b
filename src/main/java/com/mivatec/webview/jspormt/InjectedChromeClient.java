/*
 * Exposes public static Java methods to page script through the prompt dialog. The constructor
 * scans a class once, keeps a name-to-method map and builds a script defining one stub per method.
 * onProgressChanged loads that script once per page, and onJsPrompt turns a stub's JSON message
 * back into a reflective call whose result becomes the prompt's return value.
 */
package com.mivatec.webview.jspormt;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivatec.utils.LogHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 基于 prompt 的 JS 调用 Java 桥
 * <p>
 * 页面加载时向页面注入 window.injectedName 对象，其每个方法对应 injectedCls 中一个
 * public static 且首个参数为 WebView 的方法。页面调用 injectedName.send(a) 时，
 * 调用被打包成 {"method":"send","types":["string"],"args":[a]} 经 prompt 传回，
 * 在 onJsPrompt 中分发到对应的静态方法 send(WebView, a)。
 */
public class InjectedChromeClient extends WebChromeClient {

    /** 进度不超过该值视为新页面开始加载，超过后注入一次 */
    private static final int INJECT_PROGRESS = 25;

    /**
     * Keyed by name only, so overloads collapse into one entry: the last one returned by
     * getDeclaredMethods wins, and that order is unspecified.
     */
    private final HashMap<String, Method> methods = new HashMap<>();

    private final String injectJs;

    /**
     * Per-page flag, cleared whenever progress falls back to the threshold or below.
     */
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
        // The leading window check makes the script do nothing if the object already exists, so a
        // repeated injection cannot replace it.
        StringBuilder js = new StringBuilder("javascript:(function(){if(window.").append(injectedName)
                .append("){return;}var o={};");
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            int mod = method.getModifiers();
            // A WebView first parameter is required because onJsPrompt always puts the view in
            // slot 0.
            if (!Modifier.isPublic(mod) || !Modifier.isStatic(mod) || params.length == 0 || params[0] != WebView.class) {
                continue;
            }
            methods.put(method.getName(), method);
            // The stub sends typeof for each argument, but onJsPrompt converts arguments by the
            // Java parameter types instead.
            js.append("o.").append(method.getName()).append("=function(){var t=[],a=[];")
                    .append("for(var i=0;i<arguments.length;i++){t.push(typeof arguments[i]);a.push(arguments[i]);}")
                    .append("return prompt(JSON.stringify({method:'").append(method.getName())
                    .append("',types:t,args:a}));};");
        }
        injectJs = js.append("window.").append(injectedName).append("=o;})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // For example, progress 10 clears the flag, the first update above 25 (say 40) injects,
        // and later updates such as 80 or 100 do nothing until a new load reports a low value
        // again.
        if (newProgress <= INJECT_PROGRESS) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectJs);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            // A prompt that is not a JSON object fails to parse here and falls through to the
            // default handling below.
            call = JSON.parseObject(message);
        } catch (Exception e) {
            call = null;
        }
        // JSON that does not name a registered method is also treated as the page's own prompt.
        Method method = call == null ? null : methods.get(call.getString("method"));
        if (method == null) {
            // 页面自己的 prompt，交给系统处理
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            Class<?>[] params = method.getParameterTypes();
            JSONArray args = call.getJSONArray("args");
            // One slot per Java parameter: slot 0 holds the view, and JS argument k fills
            // parameter k+1. Extra JS arguments are ignored.
            Object[] values = new Object[params.length];
            values[0] = view;
            for (int i = 1; i < params.length; i++) {
                // Missing JS arguments become null. For a method (WebView, String, int) called
                // with one argument, the int gets null, invoke throws, and the prompt is
                // cancelled.
                values[i] = args == null || args.size() < i ? null : args.getObject(i - 1, params[i]);
            }
            Object ret = method.invoke(null, values);
            // A null result, including from a void method, returns an empty string to the page;
            // any other result goes through String.valueOf.
            result.confirm(ret == null ? "" : String.valueOf(ret));
        } catch (Exception e) {
            LogHelper.e("InjectedChromeClient", "js call " + method.getName() + " failed: " + e.getCause());
            result.cancel();
        }
        // Returning true on both paths means no native prompt dialog ever appears for a bridge
        // call.
        return true;
    }
}
