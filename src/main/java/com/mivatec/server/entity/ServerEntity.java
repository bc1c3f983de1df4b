/*
 * Holds one user profile result as plain mutable fields behind the IServerEntity accessors, plus
 * extra contact and rating fields that only this class exposes. Each setter stores its argument as
 * given, and each getter returns the stored reference, with no checks or copies. The request
 * parameters come in through setRequest as a generic ParamEntity and are narrowed to ServerParam.
 * The nested ProjectInfo, BannerInfo and Url classes are serializable public-field records used as
 * list elements.
 */
package com.mivatec.server.entity;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.server.param.ServerParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *   提供用户信息
 **/

public class ServerEntity implements IServerEntity{
    private String nickName;
    private String avatarUrl;
    private String authUrl;
    private String profession;
    private String unreadMessageCount;
    private String nameCardUrl;
    private String backgroundImageUrl;
    private String phoneNum;
    private String walletUrl;

    /**
     * Unlike imageList, projectInfos and bannerInfos, this list starts null, so getUrlList returns
     * null until setUrlList is called.
     */
    private ArrayList<Url> urlList = null;
    private String          qrurl;
    /**
     * Starts empty, but setImageList replaces the reference. A null argument therefore makes
     * getImageList return null, and the caller's list is shared, not copied.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    private String videoWidth;
    private String videoHeight;
    private String videoCover;
    private String videoUrl;

    /**
     * These fields have accessors here but not in IServerEntity, so code holding only the
     * interface cannot reach them.
     */
    private String wechat;
    private String wechatNickname;
    private String tel;
    private String collection;
    private String address;
    private String coverage;
    private String starlevel;


    /**
     * Field names use underscores while their accessors use camel case, such as getDescriptionBody
     * for description_body.
     */
    private String description_body;
    private String description_why;
    private String description_experience;

    /**
     * Set only by setRequest; it stays null until then.
     */
    private ServerParam serverParam;
    private ArrayList<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>();;
    private ArrayList<BannerInfo>  bannerInfos  = new ArrayList<BannerInfo>();;

    @Override
    public ArrayList<Url> getUrlList() {
        return urlList;
    }

    @Override
    public String getQrurl() {
        return qrurl;
    }

    @Override
    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }

    @Override
    public void setUrlList(ArrayList<Url> urlList) {
        this.urlList = urlList;
    }

    @Override
    public ArrayList<String> getImageList() {
        return imageList;
    }

    @Override
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public String getWechat() { return wechat; }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    /**
     * Pairs with getWechatNickname despite the different spelling.
     */
    public void setWechat_nickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getVideoUrl() {return videoUrl;}

    public void   setVideoUrl(String video_url) {videoUrl = video_url;}

    public String getVideo_cover() {
        return videoCover;
    }

    public void setVideo_cover(String video_cover) {
        this.videoCover = video_cover;
    }

    public String getVideo_height() {
        return videoHeight;
    }

    public void setVideo_height(String video_height) {
        this.videoHeight = video_height;
    }

    public String getVideo_width() {
        return videoWidth;
    }

    public void setVideo_width(String video_width) {
        this.videoWidth = video_width;
    }

    public String getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(String starlevel) {
        this.starlevel = starlevel;
    }

    public String getCoverage() { return  coverage; }

    public void   setCoverage(String coverage) {  this.coverage = coverage;  }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescriptionBody() {
        return description_body;
    }

    public void setDescriptionBody(String description_body) { this.description_body = description_body; }

    public String getDescriptionWhy() {
        return description_why;
    }

    public void   setDescriptionWhy(String descriptionWhy) {this.description_why = descriptionWhy;};

    public void setDescriptionExperience(String experience) {
             this.description_experience = experience;
    }

     public String getDescriptionExperience() {
            return description_experience;
    }

     public String getCollection() {
        return collection;
    }

     public void setCollection(String collection) {
        this.collection = collection;
    }

     public String getTel() {
        return tel;
    }

     public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMobilePhoneNumber(String num) {
        this.phoneNum = num;
    }

    /**
     * Reads phoneNum, which setMobilePhoneNumber writes.
     */
    public String getMobulePhoneNumber() {
        return phoneNum;
    }

    @Override
    public void setWalletUrl(String url) {
        this.walletUrl = url;
    }

    /**
     * Reads walletUrl, which setWalletUrl writes.
     */
    @Override
    public String getWallerUrl() {
        return walletUrl;
    }

    public void setNickName(String name) {
        this.nickName = name;
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setBannerList(ArrayList<BannerInfo> banners) {
        this.bannerInfos = banners;
    }

    public void setProjectList(ArrayList<ProjectInfo> infos) {
        this.projectInfos  = infos;
    }


    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getProfession() {
        return profession;
    }

    /**
     * Returns the live list, so callers that add projects change this entity directly.
     */
    public ArrayList<ProjectInfo> getProjectList() {
        return projectInfos;
    }

    public ArrayList<BannerInfo> getBannerList() {
        return bannerInfos;
    }

    /**
     * Writes nameCardUrl, which getBusinessCardURL reads.
     */
    public void   setBusinessCard(String url) { nameCardUrl = url; }

    public String getBusinessCardURL() {
        return nameCardUrl;
    }

    public void setBackgroundImageURL(String url) {
        backgroundImageUrl = url;
    }

    public String getBackgroundImageURL() {
        return backgroundImageUrl;
    }

    public String getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void   setUnreadMessageCount(String text) { unreadMessageCount = text; }

    @Override
    public void setRequest(ParamEntity param) {
        // The cast throws ClassCastException when any other ParamEntity subtype is passed; null
        // passes through and clears the stored request.
        serverParam = (ServerParam)param;
    }

    @Override
    public ServerParam getRequest() {
        return serverParam;
    }

    @Override
    public String getAuthUrl() {
        return authUrl;
    }

    public void   setAuthUrl(String authUrl) {this.authUrl = authUrl; }


    // project info ====================
    public static class ProjectInfo implements Serializable {
        /**
         * ProjectInfo is one project record. CreateTemplateFragment reads pId as the project id
         * sent with the template request, and reads title plus the first image for its header.
         */
        public String               pId;//项目id
        public String               title;
        /**
         * Price data is held as text in separate fields; nothing in this class parses or checks
         * it.
         */
        public String               priceValue;
        public String               priceType;
        public String               priceEarnest;
        public String               priceBanlance;
        public String               price_map;
        public String               description;
        public String               titleEn;
        public String               notes;
        /**
         * images starts null. Code that reads images.get(0) needs it set and non-empty.
         */
        public ArrayList<String>    images          = null;
        public String               projectUrl;

        /**
         * Builds a field-by-field copy without calling super.clone, so it needs no Cloneable and
         * never throws CloneNotSupportedException.
         */
        public ProjectInfo clone() {
            ProjectInfo cloneInfo = new ProjectInfo();
            cloneInfo.pId            = this.pId;
            cloneInfo.title          = this.title;
            cloneInfo.titleEn        = this.titleEn;
            cloneInfo.priceValue     = this.priceValue;
            cloneInfo.priceType      = this.priceType;
            cloneInfo.priceEarnest   = this.priceEarnest;
            cloneInfo.priceBanlance  = this.priceBanlance;
            cloneInfo.price_map        = this.price_map;
            cloneInfo.description    = this.description;
            // The images list is shared, not duplicated: adding or removing an image through the
            // copy also changes the original.
            cloneInfo.images         = this.images;
            cloneInfo.notes          = this.notes;
            cloneInfo.projectUrl        = this.projectUrl;

            return cloneInfo;
        }
    }

    //ProjectInfo =========================

    // Banner info ==========================

    public static  class BannerInfo implements Serializable {
        /**
         * Both fields start null; nothing here validates or defaults them.
         */
        public String bannerImgUrl ;
        public String bannerUrl;
    }

    public static class Url implements Serializable {
        public String urls ;//个人主页
        public String urls_name;//名称
    }
}
