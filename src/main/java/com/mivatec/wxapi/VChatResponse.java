/*
 * Response body whose data field carries a user profile: union id, nickname, sex code and avatar
 * image URL. Each is held as a string behind plain getters and setters, so a field that was never
 * set stays null.
 */
package com.mivatec.wxapi;

import com.mivatec.base.BaseResponse;

/**
 * 用微信授权 code 换取的微信用户信息（wx_login/android.html）
 */
public class VChatResponse extends BaseResponse {

    /**
     * Null until set, so callers check it before reading profile fields.
     */
    private VChatUserInfo data;

    public void setData(VChatUserInfo data) {
        this.data = data;
    }

    public VChatUserInfo getData() {
        return data;
    }

    public static class VChatUserInfo {
        private String unionid;
        private String nickname;
        /** 性别，1 男 2 女 */
        private String sex;
        /**
         * Kept as a string exactly as given to the setter.
         */
        private String headimgurl;

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
