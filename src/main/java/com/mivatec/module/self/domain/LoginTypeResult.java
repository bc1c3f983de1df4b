/*
 * Models a second account reply with the same shape as the login reply. It is a BaseResponse
 * subclass whose only added data field holds a UserInfoData record of nineteen string fields.
 * Setters store and getters return values unchanged, so any field never set reads as null. Unlike
 * LoginResult.LoginDataEntity, UserInfoData does not implement Serializable, so Java serialization
 * rejects it. The two records are also separate types: a value of one cannot be assigned to the
 * other, and copying means moving each field by hand.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

public class LoginTypeResult extends BaseResponse {

    /**
     * Null until setData runs, so reads through getData() need a null check.
     */
    private UserInfoData data;

    public void setData(UserInfoData data) {
        this.data = data;
    }

    public UserInfoData getData() {
        return data;
    }

    /**
     * Its field names and types match LoginDataEntity one for one, but nothing in the code ties
     * the two together. A field added to one is not picked up by the other.
     */
    public static class UserInfoData {
        private String uid;
        private String merchantHelpUrl;
        private String nickname;
        private String wechatId;
        private String identityUrl;
        private String loginIndex;
        private String inviteUrl;
        private String chatId;
        private String chatPassWord;

        /**
         * Flag and status values are strings here, accepted with no check on their content.
         * Comparisons must therefore be string comparisons.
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
         * The chatId accessors follow the same store-and-return pattern as the rest. chatId is
         * null unless setChatId was called.
         */
        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }
    }
}
