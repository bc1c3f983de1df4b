/*
 * Declares the accessor contract for a user profile result. It covers text fields such as
 * nickname, avatar, profession and contact data, media fields for images and a video, three
 * description texts, and lists of projects, banners and links. By extending IResutData with
 * ServerParam, any implementation also stores the request parameters that produced it, as
 * ServerEntity does through setRequest and getRequest.
 */
package com.mivatec.server.entity;

import com.mivatec.http.entity.IResutData;
import com.mivatec.server.param.ServerParam;

import java.util.ArrayList;

public interface IServerEntity extends IResutData<ServerParam>{
    public String getNickName();
    public void   setNickName(String nickName);

    public String getAvatarUrl();
    public void   setAvatarUrl(String avatarUrl);

    public String getAuthUrl();
    public void   setAuthUrl(String authUrl);

    public String getProfession();
    public void   setProfession(String profession);

    /**
     * The list element types are classes nested in ServerEntity, so this interface cannot be used
     * apart from that class.
     */
    public ArrayList<ServerEntity.ProjectInfo> getProjectList();
    public void   setProjectList(ArrayList<ServerEntity.ProjectInfo> projectList);

    public ArrayList<ServerEntity.BannerInfo> getBannerList();
    public void setBannerList(ArrayList<ServerEntity.BannerInfo> bannerList);

    /**
     * The count is typed as a String, not a number, so it must be parsed before any comparison or
     * arithmetic.
     */
    public String getUnreadMessageCount();
    public void   setUnreadMessageCount(String unreadMessageCount);

    /**
     * Getter and setter names differ in this pair and in the two pairs after it (setBusinessCard,
     * getMobulePhoneNumber, getWallerUrl), so search for both names when tracing a field.
     */
    public String getBusinessCardURL();
    public void   setBusinessCard(String businessCardURL);

    public String getBackgroundImageURL();
    public void   setBackgroundImageURL(String backgroundImageURL);

    public String getMobulePhoneNumber();
    public void   setMobilePhoneNumber(String phoneNum);

    public String getWallerUrl();
    public void   setWalletUrl(String wallerUrl);

    public ArrayList<ServerEntity.Url> getUrlList();
    public void setUrlList(ArrayList<ServerEntity.Url> urlList);

    public String getQrurl();
    public void   setQrurl(String qrurl);

    public ArrayList<String> getImageList();
    public void setImageList(ArrayList<String> imageList);

    /**
     * Video width and height are strings as well, so layout code must parse them before using them
     * as sizes.
     */
    public String getVideo_width();
    public void setVideo_width(String videoWidth);

    public String getVideo_height();
    public void setVideo_height(String videoHeight);

    public String getVideo_cover();
    public void setVideo_cover(String videoCover);

    public String getVideoUrl();
    public void   setVideoUrl(String videoUrl);

    public String getDescriptionBody();
    public void   setDescriptionBody(String body);

    public String getDescriptionWhy();
    public void   setDescriptionWhy(String descriptionWhy);

    public String getDescriptionExperience();
    public void   setDescriptionExperience(String descriptionExperience);

}
