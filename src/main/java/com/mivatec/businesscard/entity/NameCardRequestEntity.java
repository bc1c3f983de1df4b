/*
 * Collects the fields of a name-card request as plain strings, some of them serialized with
 * fastjson from structured input. The description and video setters take several parts and store
 * them as one JSON object string. The image list and URL map setters store a JSON array or object
 * string. The remaining setters store their values directly. The getters return the stored
 * strings, so a structured field reads back as JSON text.
 */
package com.mivatec.businesscard.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 用于名片服务
 * 请求实体类
 */

public class NameCardRequestEntity {
    // 最基本的信息
    public String nickname;
    public String profession;
    public String _description;
    public String wechat;
    public String avatar;
    public String wechat_nickname;
    public String backgroundImage;
    public String tel;
    public String mobilePhoneNumber;
    public String images;
    public String urls;
    public String urls_name;
    public String isReturnData;
    public String video;
    /**
     * These key constants are per-instance final fields, not static, so they are reached through
     * an object.
     */
    public final String VIDEO_COVER = "video_cover";
    public final String VIDEO_WIDTH = "video_width";
    public final String VIDEO_HEIGHT = "video_height";
    public final String VIDEO_URL = "video_url";

    /**
     * The description keys reuse the video key strings, so in the JSON built by set_description
     * the body is stored under "video_width", the reason under "video_height" and the experience
     * under "video_url".
     */
    public final String DESCRIPTION_BODY = VIDEO_WIDTH;
    public final String DESCRIPTION_WHY = VIDEO_HEIGHT;
    public final String DESCRIPTION_EXPERIENCE = VIDEO_URL;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String get_description() {
        return _description;
    }

    /**
     * Builds a new JSON object on each call, so earlier description text is fully replaced.
     * Calling it with ("a", "b", "c") puts "b" under the body key, "a" under the why key and "c"
     * under the experience key before serializing.
     */
    public void set_description(String why, String body, String experience ) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(DESCRIPTION_BODY, body);
        jsonObject.put(DESCRIPTION_WHY, why);
        jsonObject.put(DESCRIPTION_EXPERIENCE, experience);
        _description = jsonObject.toString();
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat_nickname() {
        return wechat_nickname;
    }

    public void setWechat_nickname(String wechat_nickname) {
        this.wechat_nickname = wechat_nickname;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getImages() {
        return images;
    }

    /**
     * Wraps the given list in a fastjson JSONArray and stores its text form, so a list of "k1" and
     * "k2" becomes a JSON array string holding those two values.
     */
    public void setImages(List imagesKes) {
        JSONArray imagesJson = new JSONArray(imagesKes);
        this.images = imagesJson.toString();
    }

    public String getUrls() {
        return urls;
    }

    /**
     * Wraps the map in a fastjson JSONObject and keeps only the serialized text. getUrls therefore
     * returns JSON, not the map.
     */
    public void setUrls(Map urlmap) {
        JSONObject map = new JSONObject(urlmap);
        urls = map.toString();
    }

    public String getUrls_name() {
        return urls_name;
    }

    public void setUrls_name(String urls_name) {
        this.urls_name = urls_name;
    }

    public String getIsReturnData() {
        return isReturnData;
    }

    public void setIsReturnData(String isReturnData) {
        this.isReturnData = isReturnData;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Width and height are passed and stored as strings, not numbers. Each call overwrites the
     * whole video JSON with the four given values.
     */
    public void setVideo(String video_cover, String video_width, String video_height, String video_url) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(VIDEO_COVER, video_cover);
        jsonObject.put(VIDEO_WIDTH, video_width);
        jsonObject.put(VIDEO_HEIGHT, video_height);
        jsonObject.put(VIDEO_URL, video_url);
        video = jsonObject.toString();
    }
}
