/*
 * Flattens a ServerEntity into a NameCardParam, turning grouped profile data into JSON text that
 * the request carries as plain string fields. initNamecardParam copies the simple fields and hands
 * each compound field to an init helper. Every helper returns null rather than an empty JSON value
 * when it has nothing to encode, so absent data leaves the field null. The key constants are the
 * JSON property names the helpers write.
 */
package com.mivatec.businesscard.param;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivatec.server.entity.ServerEntity;

import java.util.ArrayList;
import java.util.List;

public class NameCardParamBuilder {
    public final String VIDEO_COVER = "video_cover";
    public final String VIDEO_WIDTH = "video_width";
    public final String VIDEO_HEIGHT = "video_height";
    public final String VIDEO_URL = "video_url";
    public final String DESCRIPTION_BODY = "description_body";
    public final String DESCRIPTION_WHY = "description_why";
    public final String DESCRIPTION_EXPERIENCE = "description_experience";
    public final String URL = "url";
    public final String URL_NAME = "name";


    /**
     * Writes into and returns the same param the caller passes, so it must not be null; any of its
     * fields not assigned here keep their earlier values.
     */
    public NameCardParam initNamecardParam(NameCardParam param, ServerEntity serverEntity) {
        param.nickname = serverEntity.getNickName();
        param.profession = serverEntity.getProfession();
        param.wechat = serverEntity.getWechat();
        param.wechat_nickname = serverEntity.getWechatNickname();
        param.backgroundImage = serverEntity.getBackgroundImageURL();
        param.tel = serverEntity.getTel();
        param.mobilePhoneNumber = serverEntity.getMobulePhoneNumber();
        param.avatar = serverEntity.getAvatarUrl();
        param.description = initDescription(serverEntity.getDescriptionWhy(), serverEntity.getDescriptionBody(), serverEntity.getDescriptionExperience());
        param.video = initVideo(serverEntity.getVideo_cover(), serverEntity.getVideoUrl(), serverEntity.getVideo_height(), serverEntity.getVideo_width());
        param.images = initImageUrl(serverEntity.getImageList());
        param.urls = initUrls(serverEntity.getUrlList());
        return param;
    }

    /**
     * Each value is added only when TextUtils.isEmpty is false, meaning not null and not
     * zero-length. For example, cover "c.jpg", url null, height "" and width "720" give an object
     * holding only video_cover and video_width, and four empty values give null.
     */
    public String initVideo(String video_cover, String video_url, String video_height, String video_width) {
        String resultStr = null;
        JSONObject resultJo = new JSONObject();
        if (!TextUtils.isEmpty(video_cover)) {
            resultJo.put(VIDEO_COVER, video_cover);
        }
        if (!TextUtils.isEmpty(video_url)) {
            resultJo.put(VIDEO_URL, video_url);
        }
        if (!TextUtils.isEmpty(video_height)) {
            resultJo.put(VIDEO_HEIGHT, video_height);
        }
        if (!TextUtils.isEmpty(video_width)) {
            resultJo.put(VIDEO_WIDTH, video_width);
        }

        if (resultJo.size() > 0) {
            resultStr = resultJo.toJSONString();
        }
        return resultStr;
    }

    /**
     * Produces a JSON array of just the link names in list order, e.g. two links named "Blog" and
     * "Shop" give ["Blog","Shop"]; a null or empty list gives null.
     */
    public String initUrlNames(ArrayList<ServerEntity.Url> urlList) {
        String resultStr = null;
        if (urlList != null && urlList.size() > 0) {
            List<Object> urls = new ArrayList<>();
            for (ServerEntity.Url url : urlList) {
                urls.add(url.urls_name);
            }
            JSONArray jsonArray = new JSONArray(urls);
            resultStr = jsonArray.toString();
        }
        return resultStr;
    }

    /**
     * Each link becomes an object with url and name keys, in list order; unlike the single-value
     * helpers, these values are put without an emptiness check.
     */
    public String initUrls(ArrayList<ServerEntity.Url> urlList) {
        String resultStr = null;
        if (urlList != null && urlList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (ServerEntity.Url url : urlList) {
                JSONObject jo = new JSONObject();
                jo.put(URL, url.urls);
                jo.put(URL_NAME, url.urls_name);
                jsonArray.add(jo);
            }
            resultStr = jsonArray.toString();
        }

        return resultStr;
    }


    public String initImageUrl(List imageList) {
        String resultStr = null;
        if (imageList != null && imageList.size() > 0) {
            JSONArray jsonArray = new JSONArray(imageList);
            resultStr = jsonArray.toString();
        }
        return resultStr;
    }


    /**
     * Same rule as initVideo: only non-empty parts are kept, and null is returned when why, body
     * and experience are all empty.
     */
    public String initDescription(String why, String body, String experience) {
        JSONObject jsonObject = new JSONObject();
        String resultStr = null;
        if (!TextUtils.isEmpty(body))
            jsonObject.put(DESCRIPTION_BODY, body);
        if (!TextUtils.isEmpty(why))
            jsonObject.put(DESCRIPTION_WHY, why);
        if (!TextUtils.isEmpty(experience))
            jsonObject.put(DESCRIPTION_EXPERIENCE, experience);
        if (jsonObject.size() > 0) {
            resultStr = jsonObject.toJSONString();
        }
        return resultStr;
    }


}
