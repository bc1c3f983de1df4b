package com.mivatec.net;

import com.android.volley.VolleyError;

/**
 * 网络请求回调，两个方法都在主线程回调。
 */
public interface VolleyCallBack<T> {

    /**
     * 请求成功，result 为按请求时给定的类解析后的结果（不为 null）
     */
    void loadSucceed(T result);

    /**
     * 网络错误、HTTP 错误或解析失败
     */
    void loadFailed(VolleyError error);
}
