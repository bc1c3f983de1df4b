/*
 * Splash response whose data carries the uid, token and upgrade flag. Every field is a String, so
 * the upgrade flag is kept as text rather than a boolean and must be compared as a string.
 */
package com.mivatec.module.home.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;

/**
 * 闪屏接口（flashingscreen.html）结果
 */
public class SplashResult extends BaseResponse {

    private SplashDataEntity data;

    public void setData(SplashDataEntity data) {
        this.data = data;
    }

    public SplashDataEntity getData() {
        return data;
    }

    /**
     * Must stay Serializable like the outer result, because writing the whole object fails on any
     * member that is not serializable.
     */
    public static class SplashDataEntity implements Serializable {
        private String uid;
        private String token;
        /** 是否需要升级 */
        private String isNeedUpgrade;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setIsNeedUpgrade(String isNeedUpgrade) {
            this.isNeedUpgrade = isNeedUpgrade;
        }

        public String getIsNeedUpgrade() {
            return isNeedUpgrade;
        }
    }
}
