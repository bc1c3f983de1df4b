/*
 * Declares one no-argument cancellation callback, OnPageCancel.
 */
package com.pay.com.pengsdk.sdk.widget;

/**
 * 描述：当PengPayView内部抛出取消的时候，通过监听返回外部的接口， 便于外界接收返回
 */
public interface OnPageCancelListener {

    void OnPageCancel();

}
