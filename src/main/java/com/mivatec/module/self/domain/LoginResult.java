/*
 * Models a login reply as a BaseResponse subclass whose only added field, data, holds a
 * LoginDataEntity record of nineteen string fields describing the account. Nothing is computed:
 * each setter stores its argument and each getter returns it unchanged, so any field never set
 * reads as null. The nested record implements Serializable, so it can be written and read back
 * with Java serialization as a whole. The outer class's own declaration does not add that
 * interface.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;

public class LoginResult extends BaseResponse{
    /**
     * Null until setData is called, so code such as getData().getUid() must check for null first
     * or it throws a NullPointerException.
     */
    private LoginDataEntity data;

    /**
     * Replaces any earlier data object by reference with no copy, so later changes made through
     * the caller's reference show up here too.
     */
    public void setData(LoginDataEntity data) {
        this.data = data;
    }

    public LoginDataEntity getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
     * removing or retyping a field changes that id, and copies serialized before the change will
     * no longer read back.
     */
    public static class LoginDataEntity implements Serializable{
        private String uid;
        private String merchantHelpUrl;
        private String nickname;
        private String wechatId;
        private String identityUrl;
        private String loginIndex;
        private String inviteUrl;
        private String chatId;
        /**
         * Held and returned as a plain String like every other field, so it is part of the
         * serialized state along with them.
         */
        private String chatPassWord;

        /**
         * The flag and status fields from here down (isBindWechat, isMerchant, passwdStatus,
         * identityStatus) are raw strings with no parsing or range check, so callers must compare
         * them as strings. UserInfoReult holds passwdStatus and identityStatus as int instead.
         */
        private String isBindWechat;
        private String isMerchant;
        private String passwdStatus;
        private String userHelpUrl;
        private String email;
        private String identityName;
        private String identityStatus;
        private String headimgurl;
        private String telephone;
        private String merchantCode;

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

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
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

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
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

        public String getEmail() {
            return email;
        }

        public String getIdentityName() {
            return identityName;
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

        public String getMerchantCode() {
            return merchantCode;
        }

        /**
         * The chatId accessors come after the rest but follow the same pattern of plain store and
         * return.
         */
        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }
    }
}
