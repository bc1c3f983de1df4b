/*
 * Carries the WeChat profile fields as strings and is Serializable, so PreferenceHelper.saveObject
 * can store it as Base64 text. No serialVersionUID is declared, so adding, removing or retyping a
 * field changes the class's default id. After such a change, readObject returns null for copies
 * saved before it. Every field is a String, so serialization cannot fail on a member; a
 * non-serializable field added later would make saveObject drop the stored value.
 */
package com.mivatec.user.entity;

import java.io.Serializable;

/**
 * The signed-in user's WeChat profile (sns/userinfo). User keeps it in its info map and in
 * preferences; registration sends it on.
 */
public class WechatInfoEntity implements Serializable {
    /**
     * Only a non-empty openId counts as a usable profile in WechatSignCenter.
     */
    private String openId;
    private String nickName;
    private String sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headImgrl;
    private String unionId;
    private String messageId;
    private String checkCode;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadImgrl() {
        return headImgrl;
    }

    public void setHeadImgrl(String headImgrl) {
        this.headImgrl = headImgrl;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getCheckCode() {
        return checkCode;
    }
}
