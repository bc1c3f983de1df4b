/*
 * Plain holder with one public callback string.
 */
package com.pay.com.pengsdk.sdk.widget.webview;

/**
 * html页面回执父页面的对象
 * 
 */
public class ResParam {
    public String callback;

}
