/*
 * Response body for phone binding, carrying a string-only profile like BindMivatecResult's. Its
 * DataEntity adds passwdStatus and lacks email and merchantCode. Like the other results here, the
 * nested holder is Serializable and has only setters and getters that store and return values
 * unchanged.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;

public class BindPhoneResult extends BaseResponse {

    /**
     * uid : service
     * merchantHelpUrl : service
     * nickname : service
     * wechatId : service
     * identityUrl : service
     * loginIndex : service
     * inviteUrl : service
     * chatPassWord : service
     * isBindWechat : service
     * isMerchant : service
     * passwdStatus : service
     * userHelpUrl : service
     * identityStatus : service
     * headimgurl : service
     * telephone : service
     * chatId : service
     */

    private DataEntity data;

    /**
     * Replaces the whole profile at once; getData returns null until this has been called.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Profile holder; every String field stays null until its setter runs, and no setter checks or
     * trims its input.
     */
    public static class DataEntity implements Serializable {
        private String uid;
        private String merchantHelpUrl;
        private String nickname;
        private String wechatId;
        private String identityUrl;
        private String loginIndex;
        private String inviteUrl;
        private String chatPassWord;
        private String isBindWechat;
        private String isMerchant;
        /**
         * passwdStatus appears only in this result; like the other status fields, it is free text
         * with no values fixed by this class.
         */
        private String passwdStatus;
        private String userHelpUrl;
        private String identityStatus;
        /**
         * Spelled headimgurl here but headimgrl in BindMivatecResult; code moving between the two
         * must switch getters.
         */
        private String headimgurl;
        private String telephone;
        private String chatId;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMerchantHelpUrl(String merchantHelpUrl) {
            this.merchantHelpUrl = merchantHelpUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }

        public void setIdentityUrl(String identityUrl) {
            this.identityUrl = identityUrl;
        }

        public void setLoginIndex(String loginIndex) {
            this.loginIndex = loginIndex;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public void setChatPassWord(String chatPassWord) {
            this.chatPassWord = chatPassWord;
        }

        public void setIsBindWechat(String isBindWechat) {
            this.isBindWechat = isBindWechat;
        }

        public void setIsMerchant(String isMerchant) {
            this.isMerchant = isMerchant;
        }

        public void setPasswdStatus(String passwdStatus) {
            this.passwdStatus = passwdStatus;
        }

        public void setUserHelpUrl(String userHelpUrl) {
            this.userHelpUrl = userHelpUrl;
        }

        public void setIdentityStatus(String identityStatus) {
            this.identityStatus = identityStatus;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        /**
         * Each getter returns its field unchanged, which is null for any field the response never
         * set.
         */
        public String getUid() {
            return uid;
        }

        public String getMerchantHelpUrl() {
            return merchantHelpUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWechatId() {
            return wechatId;
        }

        public String getIdentityUrl() {
            return identityUrl;
        }

        public String getLoginIndex() {
            return loginIndex;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public String getChatPassWord() {
            return chatPassWord;
        }

        public String getIsBindWechat() {
            return isBindWechat;
        }

        public String getIsMerchant() {
            return isMerchant;
        }

        public String getPasswdStatus() {
            return passwdStatus;
        }

        public String getUserHelpUrl() {
            return userHelpUrl;
        }

        public String getIdentityStatus() {
            return identityStatus;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getChatId() {
            return chatId;
        }
    }
}
