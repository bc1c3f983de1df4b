/*
 * Models a user-profile reply as a BaseResponse subclass whose only added data field holds a
 * UserInfoDataEntity of sixteen fields. Fourteen are strings, while passwdStatus and
 * identityStatus are int. In the login, login-type and registration records both of those are
 * strings. The record has no loginIndex, chatId or chatPassWord, and it does not implement
 * Serializable. Its accessors only store and return.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

public class UserInfoReult extends BaseResponse {
    /**
     * Null until setData is called, so read it with a null check.
     */
    private UserInfoDataEntity data;

    public void setData(UserInfoDataEntity data) {
        this.data = data;
    }

    public UserInfoDataEntity getData() {
        return data;
    }

    public static class UserInfoDataEntity {
        private String uid;
        private String merchantHelpUrl;
        private String nickname;
        private String identityUrl;
        private String wechatId;

        private String inviteUrl;
        private String isBindWechat;
        private String isMerchant;
        /**
         * An int field defaults to 0 when never set, so a read cannot tell an unset status from a
         * real 0. The string fields beside it read as null instead.
         */
        private int passwdStatus;
        private String userHelpUrl;
        private String email;
        private String identityName;
        /**
         * Follows the same default rule as passwdStatus: 0 when never set. Filling it from a
         * string-based record needs parsing, and Integer.parseInt throws NumberFormatException on
         * null or non-numeric text.
         */
        private int identityStatus;
        private String headimgurl;
        private String merchantCode;
        private String telephone;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMerchantHelpUrl(String merchantHelpUrl) {
            this.merchantHelpUrl = merchantHelpUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setIdentityUrl(String identityUrl) {
            this.identityUrl = identityUrl;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public void setIsBindWechat(String isBindWechat) {
            this.isBindWechat = isBindWechat;
        }

        public void setIsMerchant(String isMerchant) {
            this.isMerchant = isMerchant;
        }

        public void setPasswdStatus(int passwdStatus) {
            this.passwdStatus = passwdStatus;
        }

        public void setUserHelpUrl(String userHelpUrl) {
            this.userHelpUrl = userHelpUrl;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }

        public void setIdentityStatus(int identityStatus) {
            this.identityStatus = identityStatus;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getUid() {
            return uid;
        }

        public String getMerchantHelpUrl() {
            return merchantHelpUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIdentityUrl() {
            return identityUrl;
        }

        public String getWechatId() {
            return wechatId;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public String getIsBindWechat() {
            return isBindWechat;
        }

        public String getIsMerchant() {
            return isMerchant;
        }

        /**
         * Returns a primitive, so unlike the string getters this never yields null. An unset value
         * comes back as 0.
         */
        public int getPasswdStatus() {
            return passwdStatus;
        }

        public String getUserHelpUrl() {
            return userHelpUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getIdentityName() {
            return identityName;
        }

        public int getIdentityStatus() {
            return identityStatus;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getTelephone() {
            return telephone;
        }
    }

}
