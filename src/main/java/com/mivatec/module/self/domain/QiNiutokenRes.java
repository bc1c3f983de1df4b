/*
 * Upload token response: the token is at getData().getToken(), and either step returns null when
 * the JSON leaves that field out.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

/**
 * 七牛上传凭证（upload_token.html）结果
 */
public class QiNiutokenRes extends BaseResponse {

    private QiNiuTokenData data;

    public void setData(QiNiuTokenData data) {
        this.data = data;
    }

    public QiNiuTokenData getData() {
        return data;
    }

    public static class QiNiuTokenData {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
