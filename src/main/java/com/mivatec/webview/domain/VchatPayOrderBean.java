/*
 * Carries the payment-order fields returned by the server, one string property per JSON key, so
 * they can be copied into a payment request. The package key maps to packageX for both Gson and
 * fastjson, so either parser fills it. The class only stores values; it computes and checks
 * nothing.
 */
package com.mivatec.webview.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单参数（MotoEbankPay.do 返回的 data.retParam），用于组装 PayReq
 */
public class VchatPayOrderBean {

    /**
     * These names match the JSON keys exactly, which lets Gson (by field) and fastjson (by
     * accessor) bind them without annotations.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Typed as String, so no numeric parsing or range check is applied to it here.
     */
    private String timestamp;
    /** JSON 中的 "package" 字段（Java 关键字，故名 packageX） */
    @SerializedName("package")
    @JSONField(name = "package")
    private String packageX;
    /**
     * Stored exactly as parsed. Like the other fields, it may be null if the key is absent.
     */
    private String sign;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
