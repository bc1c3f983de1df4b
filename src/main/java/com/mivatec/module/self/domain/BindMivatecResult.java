/*
 * Response body for binding, whose data carries a user profile: ids, nickname, picture and contact
 * fields, status flags and several help, identity and invite URLs. Every field is a String,
 * including the flags, so callers compare text rather than test booleans. DataEntity is
 * Serializable and has only paired setters and getters. Each of these stores or returns its field
 * as given, with no check or conversion.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;

public class BindMivatecResult extends BaseResponse {

    /**
     * uid : merchant
     * merchantHelpUrl : merchant
     * nickname : merchant
     * headimgrl : merchant
     * wechatId : merchant
     * identityUrl : merchant
     * loginIndex : merchant
     * inviteUrl : merchant
     * chatPassWord : merchant
     * isBindWechat : merchant
     * isMerchant : merchant
     * userHelpUrl : merchant
     * email : merchant
     * identityStatus : merchant
     * telephone : merchant
     * merchantCode : merchant
     * chatId : merchant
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
     * Compared with BindPhoneResult.DataEntity, this profile adds email and merchantCode and lacks
     * passwdStatus. Code reading both must handle each shape on its own.
     */
    public static class DataEntity implements Serializable {
        private String uid;
        private String merchantHelpUrl;
        private String nickname;
        private String headimgrl;
        private String wechatId;
        private String identityUrl;
        private String loginIndex;
        private String inviteUrl;
        private String chatPassWord;
        /**
         * isBindWechat, isMerchant and identityStatus hold whatever text the response sent; this
         * class defines no allowed values for them.
         */
        private String isBindWechat;
        private String isMerchant;
        private String userHelpUrl;
        private String email;
        private String identityStatus;
        private String telephone;
        private String merchantCode;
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

        public void setHeadimgrl(String headimgrl) {
            this.headimgrl = headimgrl;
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

        public void setUserHelpUrl(String userHelpUrl) {
            this.userHelpUrl = userHelpUrl;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIdentityStatus(String identityStatus) {
            this.identityStatus = identityStatus;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        /**
         * Each getter returns its field unchanged, which is null for any field never set.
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

        public String getHeadimgrl() {
            return headimgrl;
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

        public String getUserHelpUrl() {
            return userHelpUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getIdentityStatus() {
            return identityStatus;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getChatId() {
            return chatId;
        }
    }
}
