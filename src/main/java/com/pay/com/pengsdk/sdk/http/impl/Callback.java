/*
 * Generic result callback: onSuccess takes the parsed response, and onFailure takes the exception,
 * error code and message and returns a boolean.
 */
package com.pay.com.pengsdk.sdk.http.impl;

public interface Callback<T> {
    /**
     * 数据接收回调接口
     * @param response 接收到的数据对象
     */
    public void onSuccess(T response);

    /**
     * 网络异常回调接口
     * @param e 异常
     * @param errorNo 错误码
     * @param strMsg 错误信息
     */
    public boolean onFailure(Throwable e, int errorNo, String strMsg);
}
