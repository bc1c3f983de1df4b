/*
 * Models a registration reply as a BaseResponse subclass whose only added data field holds a
 * RegoisterDataEntity, a Serializable record of sixteen string fields. The record repeats most of
 * the login record's fields but has no email, identityName or merchantCode. Code that reads those
 * three after a login cannot get them from this type. Setters store and getters return unchanged,
 * so unset fields read as null.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;

public class RegisterResult extends BaseResponse {

    /**
     * Null until setData runs, so read it with a null check.
     */
    private RegoisterDataEntity data;

    public void setData(RegoisterDataEntity data) {
        this.data = data;
    }

    public RegoisterDataEntity getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so the id the runtime computes changes whenever fields are
     * added, removed or retyped. Copies serialized under the older shape then fail to read back.
     */
    public static class RegoisterDataEntity implements Serializable{
        private String uid;
        private String merchantHelpUrl;
        private String nickname;
        private String wechatId;
        private String identityUrl;
        private String loginIndex;
        private String inviteUrl;
        private String chatPassWord;

        /**
         * Flag and status fields are raw strings with no validation, so any content set here is
         * returned as is.
         */
        private String isBindWechat;
        private String isMerchant;
        private String passwdStatus;
        private String userHelpUrl;
        private String identityStatus;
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

        /**
         * A plain store like the other setters. Nothing links chatId to chatPassWord, so either
         * can be set or left null without the other.
         */
        public void setChatId(String chatId) {
            this.chatId = chatId;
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
