/*
 * Every request goes through send, which builds a JsonRequest with the form parameters, target
 * class and callback, turns off retries and caching, may show a progress dialog, and queues the
 * request. Volley parses the body with Gson on its network thread, then calls deliverResponse or
 * the error listener on the main thread. Both paths dismiss the dialog through a ProgressHolder
 * shared with the dialog code before calling back. The singleton and its request queue are both
 * created lazily on first use.
 */
package com.mivatec.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.mivatec.base.App;
import com.mivatec.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具（单例，基于 Volley）。
 * <ul>
 * <li>post：参数以表单（application/x-www-form-urlencoded, UTF-8）提交；</li>
 * <li>get / getSinaData：参数编码后拼接到给定 url 后面（url 已以 '?' 或 '&amp;' 结尾时直接拼接）；</li>
 * <li>返回的 JSON 用 Gson 解析成给定的类（字段名即 JSON 名），在工作线程解析；</li>
 * <li>loadSucceed / loadFailed 都在主线程回调；网络错误、HTTP 错误、解析失败都走 loadFailed；</li>
 * <li>needDialog 为 true 且 context 是未结束的 Activity 时显示加载框，请求结束后关闭。</li>
 * </ul>
 * 可以在任意线程调用。
 */
public class VolleyUtil {

    private static final String TAG = "VolleyUtil";
    /** 超时时间，POST 请求不重试，避免重复提交 */
    private static final int TIMEOUT_MS = 15000;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile VolleyUtil instance;

    /**
     * Runs the dialog code on the main thread when send is called from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 数字按原样保留（解析成 Object 时不把 1 变成 1.0） */
    private final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();
    private RequestQueue requestQueue;

    private VolleyUtil() {
    }

    public static VolleyUtil getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (VolleyUtil.class) {
                if (instance == null) {
                    instance = new VolleyUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first request rather than in the constructor, so App.getContext must be ready
     * by then; synchronized makes concurrent first calls share one queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(App.getContext());
        }
        return requestQueue;
    }

    /**
     * 表单 POST
     */
    public <T> void post(boolean needDialog, Context context, String url, Map<String, String> params,
                         Class<T> cls, VolleyCallBack<T> callBack) {
        send(Request.Method.POST, needDialog, context, url, params, cls, callBack);
    }

    /**
     * GET，参数拼接到 url 后
     */
    public <T> void get(boolean needDialog, Context context, String url, Map<String, String> params,
                        Class<T> cls, VolleyCallBack<T> callBack) {
        // The parameters already sit in the URL, so the body map is null and JsonRequest gets an
        // empty map from RequestUtil.
        send(Request.Method.GET, needDialog, context, buildGetUrl(url, params), null, cls, callBack);
    }

    /**
     * 新浪接口（GET），参数原样拼接到 url 后
     */
    public <T> void getSinaData(boolean needDialog, Context context, String url, Map<String, String> params,
                                Class<T> cls, VolleyCallBack<T> callBack) {
        get(needDialog, context, url, params, cls, callBack);
    }

    private <T> void send(int method, boolean needDialog, Context context, String url,
                          Map<String, String> params, Class<T> cls, VolleyCallBack<T> callBack) {
        // One holder per request links the dialog shown here to the dismiss done by whichever
        // response path runs.
        final ProgressHolder progress = new ProgressHolder();
        final JsonRequest<T> request = new JsonRequest<T>(method, url, RequestUtil.getParams(params, false),
                cls, callBack, progress);
        // 15 second timeout, zero retries, backoff multiplier 1: a slow POST fails once instead of
        // being sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // Responses are not cached, so every call reaches the network.
        request.setShouldCache(false);
        if (needDialog && context instanceof Activity) {
            showDialog((Activity) context, progress);
        }
        // Queued after showDialog, so on the main thread the dialog is already up; if the response
        // arrives before a posted dialog runs, the finished flag stops the dialog from appearing.
        getRequestQueue().add(request);
    }

    static String buildGetUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Trace: list.html with page=1 gives list.html?page=1; list.html?a=1 gives
        // list.html?a=1&page=1; list.html? gets nothing inserted. An empty URL counts as ending in
        // ?, so the result is just page=1.
        char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
        if (last != '?' && last != '&') {
            sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null keys are skipped without writing a separator, because first only flips once a
            // pair has been written.
            if (entry.getKey() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // URLEncoder uses form encoding, so a space becomes + rather than %20.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 to be supported, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /** 在主线程显示加载框 */
    private void showDialog(final Activity activity, final ProgressHolder progress) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because, by the time a posted runnable runs, the
                // request may have finished or the activity may have closed.
                if (progress.finished || isGone(activity)) {
                    return;
                }
                try {
                    ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setMessage("加载中...");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Stored only after show succeeds, so dismiss never touches a dialog that
                    // failed to appear.
                    progress.dialog = dialog;
                } catch (RuntimeException e) {
                    LogHelper.e(TAG, "show dialog failed: " + e);
                }
            }
        };
        // On the main thread the dialog is shown right away, before the request is queued; from
        // any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    private static boolean isGone(Activity activity) {
        if (activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17; on older versions isFinishing alone decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /** 加载框状态，只在主线程读写 */
    private static class ProgressHolder {
        ProgressDialog dialog;
        boolean finished;

        void dismiss() {
            // Set first, so a show runnable that has not run yet will skip showing; a second call
            // finds dialog null and only sets the flag again.
            finished = true;
            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (RuntimeException e) {
                    // 所在 Activity 已销毁
                }
                dialog = null;
            }
        }
    }

    /**
     * 表单参数 + JSON 解析的请求
     */
    private class JsonRequest<T> extends Request<T> {
        private final Map<String, String> params;
        private final Class<T> cls;
        private final VolleyCallBack<T> callBack;
        private final ProgressHolder progress;

        JsonRequest(int method, String url, Map<String, String> params, Class<T> cls,
                    final VolleyCallBack<T> callBack, final ProgressHolder progress) {
            // Runs on the main thread for network, HTTP and parse errors alike, dismissing the
            // dialog before reporting.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    LogHelper.e(TAG, "request failed: " + error);
                    if (callBack != null) {
                        callBack.loadFailed(error);
                    }
                }
            });
            this.params = params;
            this.cls = cls;
            this.callBack = callBack;
            this.progress = progress;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley encodes this map as the form body of a POST; a GET sends no body.
            return params;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes with the charset named in Content-Type, falling back to UTF-8 when the
                // header names none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                T result = gson.fromJson(json, cls);
                // Gson returns null for an empty body, which becomes a parse error, so loadSucceed
                // never receives null.
                if (result == null) {
                    return Response.error(new ParseError(new IllegalStateException("empty body from " + getUrl())));
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T result) {
            // Dismissed before the callback, so a callback that opens another screen or starts a
            // new request does not find the old dialog still showing.
            progress.dismiss();
            if (callBack != null) {
                callBack.loadSucceed(result);
            }
        }
    }
}
