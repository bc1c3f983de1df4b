/*
 * Mutable getter-and-setter holder for a request message: a top-level action plus a nested
 * HttpRequestData carrying a URL prefix, a sign value, a type, a parameter object, a list of
 * entries to encrypt and three callback strings. Nothing here validates or defaults values, so
 * unset references stay null and sign stays 0.
 */
package com.mivatec.webview.domain;

import java.util.List;

public class HttpRequestBean {

    private String action;
    private HttpRequestData data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(HttpRequestData data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public HttpRequestData getData() {
        return data;
    }

    public static class HttpRequestData {

        private String url_prefix;
        /**
         * An int rather than a boolean, so any whole number can be stored; it reads 0 until set.
         */
        private int sign;
        private String type;
        private HttpParamsData data;
        /**
         * The setter stores the given list reference and the getter returns that same reference,
         * so callers share one list instance.
         */
        private List<String> encrypt_list;
        private String success_callback;
        private String fail_callback;
        private String callback_command;

        public void setUrl_prefix(String url_prefix) {
            this.url_prefix = url_prefix;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setData(HttpParamsData data) {
            this.data = data;
        }

        public void setEncrypt_list(List<String> encrypt_list) {
            this.encrypt_list = encrypt_list;
        }

        public void setSuccess_callback(String success_callback) {
            this.success_callback = success_callback;
        }

        public void setFail_callback(String fail_callback) {
            this.fail_callback = fail_callback;
        }

        public void setCallback_command(String callback_command) {
            this.callback_command = callback_command;
        }

        public String getUrl_prefix() {
            return url_prefix;
        }

        public int getSign() {
            return sign;
        }

        public String getType() {
            return type;
        }

        public HttpParamsData getData() {
            return data;
        }

        public List<String> getEncrypt_list() {
            return encrypt_list;
        }

        public String getSuccess_callback() {
            return success_callback;
        }

        public String getFail_callback() {
            return fail_callback;
        }

        public String getCallback_command() {
            return callback_command;
        }

        /**
         * Declares no fields or methods, so an instance holds no parameter values of its own.
         */
        public static class HttpParamsData {

        }
    }
}
