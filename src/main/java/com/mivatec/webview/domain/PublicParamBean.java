/*
 * A bean with a single action property; no other field of the message is mapped here.
 */
package com.mivatec.webview.domain;

/**
 * H5 调用原生时消息的公共部分，按 action 分发
 */
public class PublicParamBean {

    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
