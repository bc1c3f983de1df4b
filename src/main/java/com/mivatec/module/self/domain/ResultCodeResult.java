/*
 * Verification-code response whose only payload is the message id under data; a body without data
 * makes getData return null, so check it before reading the id.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

/**
 * 获取短信验证码（sendcheckcode.html）结果，messageId 在校验验证码时回传
 */
public class ResultCodeResult extends BaseResponse {

    private ResultCodeData data;

    public void setData(ResultCodeData data) {
        this.data = data;
    }

    public ResultCodeData getData() {
        return data;
    }

    public static class ResultCodeData {
        private String messageId;

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }
    }
}
