/*
 * Carries the status code and message that every result has; each result class extends it and adds
 * its own data field, filled from the JSON keys of the same names.
 */
package com.mivatec.base;

import java.io.Serializable;

/**
 * 所有接口返回结果的基类。
 * JSON 字段 retCode / retMsg，retCode 为 "000000" 表示成功。
 * Serializable，因为整份结果会通过 PreferenceHelper.saveObject 缓存。
 */
public class BaseResponse implements Serializable {

    private String retCode;
    private String retMsg;

    public BaseResponse() {
        super();
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
