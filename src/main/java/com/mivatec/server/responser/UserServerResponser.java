/*
 * Parses the name-card response into the IServerEntity given at construction, with isSuccess
 * checked after parseHeader and the "data" object then read in three passes: user info, banners
 * and projects. User info takes only the first element of the "user" array and also fills
 * description, video, image list and URL list. Banner and project lists are only set when their
 * arrays are non-empty, so an empty array leaves the entity's earlier list in place. The image and
 * URL lists are set whenever a user is present, even to an empty list.
 */
package com.mivatec.server.responser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.server.entity.IServerEntity;
import com.mivatec.server.entity.ServerEntity;

import java.util.ArrayList;

public class UserServerResponser extends AbstractResponser {

	/**
	 * JSON keys read from the response.
	 */
	private final String BANNER = "banner";
	private final String BANNER_URL = "url";
	private final String BANNER_IMG_URL = "image";
	private final String PROJECT = "project";
	private final String OBJECT_ID = "objectId";
	private final String TITLE_EN = "title_en";
	private final String TITLE = "title";
	private final String IMAGE_URL = "images";
	private final String PRICE = "price";
	private final String PRICE_VALUE = "price_value";
	private final String PRICE_EARNEST = "price_earnest";
	private final String PRICE_BANLANCE = "price_banlance";
	private final String PRICE_TYPE = "price_type";
	private final String NOTES = "notes";
	private final String QRURL = "qrurl";
	private final String PROJECT_URL = "project_url";
	private final String USER = "user";
	private final String DESCRIPTION = "description";
	public static final String DESCRIPTION_EXPERIENCE = "description_experience";
	public static final String DESCRIPTION_BODY = "description_body";
	public static final String DESCRIPTION_WHY = "description_why";
	private final String UNREAD_MESSAGE_COUNT = "unreadMessageCount";
	private final String BACKGROUND_IMAGE_URL = "backgroundImage";
	private final String NAMECARD_URL = "namecard_url";
	private final String NIC_NAME = "nickname";
	private final String AVATAR = "avatar";
	private final String PROFESSION = "profession";
	private final String WALLET_URL = "wallet_url";
	private final String MOBILE_PHONE_NUMBER = "mobilePhoneNumber";
	private final String VIDEO = "video";
	private final String VIDEO_URL = "video_url";
	private final String VIDEO_COVER = "video_cover";
	private final String VIDEO_HEIGHT = "video_height";
	private final String VIDEO_WIDTH = "video_width";
	private final String AUTH_URL = "auth_url";
	private final String URLS = "urls";
	private final String URL = "url";
	private final String NAME = "name";

	/**
	 * Receives every parsed value and the request parameters, and is returned by getServerEntity.
	 */
	private IServerEntity mServerEntity;

	public UserServerResponser(IServerEntity serverEntity) {
		mServerEntity = serverEntity;
	}

	@Override
	public void setRequestParma(ParamEntity parma) {
		mServerEntity.setRequest(parma);
	}

	@Override
	public void parser(String result) {
		JSONObject jo = this.parseHeader(result);
		if (isSuccess) {
			JSONObject dataJo = jo.getJSONObject("data");
			// Each step reads a different key of dataJo, so their order does not change the
			// result; dataJo must not be null or the first step fails.
			parserUserInfo(dataJo, mServerEntity);
			parserBanner(dataJo, mServerEntity);
			parserProJectInfo(dataJo, mServerEntity);
		}
	}

	/**
	 * Builds the list of name/url pairs under "urls"; a missing array still sets an empty list,
	 * but a null element inside the array fails on getString.
	 */
	public void parserUrl(JSONObject jo, IServerEntity entity) {
		if(jo!=null){
			JSONArray jsonArray = jo.getJSONArray(URLS);
			ArrayList<ServerEntity.Url> urls = new ArrayList<>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					ServerEntity.Url url = new ServerEntity.Url();
					JSONObject urlJson = jsonArray.getJSONObject(i);
					url.urls = urlJson.getString(URL);
					url.urls_name = urlJson.getString(NAME);
					urls.add(url);
				}
			}
			// Always set when jo is non-null, so the entity never keeps an earlier URL list once a
			// user is parsed.
			entity.setUrlList(urls);
		}
		
		
	}

	/**
	 * Nothing is written unless "user" is a non-empty array; only element 0 is read, so any
	 * further users are ignored.
	 */
	public void parserUserInfo(JSONObject jo, IServerEntity entity) {
		JSONArray usesJos = jo.getJSONArray(USER);
		if (usesJos != null && usesJos.size() > 0) {
			JSONObject userJo = usesJos.getJSONObject(0);
			entity.setNickName(userJo.getString(NIC_NAME));
			entity.setAvatarUrl(userJo.getString(AVATAR));
			entity.setProfession(userJo.getString(PROFESSION));
			entity.setWalletUrl(userJo.getString(WALLET_URL));
			entity.setMobilePhoneNumber(userJo.getString(MOBILE_PHONE_NUMBER));
			entity.setBusinessCard(userJo.getString(NAMECARD_URL));
			entity.setBackgroundImageURL(userJo.getString(BACKGROUND_IMAGE_URL));
			entity.setUnreadMessageCount(userJo.getString(UNREAD_MESSAGE_COUNT));
			entity.setAuthUrl(userJo.getString(AUTH_URL));
			entity.setQrurl(userJo.getString(QRURL));
			// setDescription
			parserDescription(userJo, entity);
			// setVideo
			parderVideo(userJo, mServerEntity);
			// setImageList
			parserUserImages(mServerEntity, userJo.getJSONArray(IMAGE_URL));
			parserUrl(userJo, mServerEntity);

		}
	}

	/**
	 * Reads the "video" object inside the user object, when there is one. Its four fields are
	 * copied as strings, including height and width.
	 */
	public void parderVideo(JSONObject jo, IServerEntity entity) {
		JSONObject videoJo = jo.getJSONObject(VIDEO);
		if (videoJo != null) {
			entity.setVideoUrl(videoJo.getString(VIDEO_URL));
			entity.setVideo_height(videoJo.getString(VIDEO_HEIGHT));
			entity.setVideo_width(videoJo.getString(VIDEO_WIDTH));
			entity.setVideo_cover(videoJo.getString(VIDEO_COVER));
		}
	}

	/**
	 * Reads the "description" object holding the three text parts, when there is one. Each
	 * missing part becomes null.
	 */
	public void parserDescription(JSONObject jo, IServerEntity entity) {
		JSONObject descriptionJo = jo.getJSONObject(DESCRIPTION);
		if (descriptionJo != null) {
			entity.setDescriptionExperience(descriptionJo
					.getString(DESCRIPTION_EXPERIENCE));
			entity.setDescriptionBody(descriptionJo.getString(DESCRIPTION_BODY));
			entity.setDescriptionWhy(descriptionJo
					.getString(DESCRIPTION_WHY));
		}
	}

	/**
	 * Null elements in the array are skipped, so infoList can be shorter than bannerJoList; an
	 * empty or missing array leaves the entity's banner list untouched.
	 */
	public void parserBanner(JSONObject jo, IServerEntity entity) {
		JSONArray bannerJoList = jo.getJSONArray(BANNER);
		if (bannerJoList != null && bannerJoList.size() > 0) {
			ArrayList<ServerEntity.BannerInfo> infoList = new ArrayList<ServerEntity.BannerInfo>();
			for (int i = 0; i < bannerJoList.size(); i++) {
				JSONObject bannerJo = bannerJoList.getJSONObject(i);
				if (bannerJo != null) {
					ServerEntity.BannerInfo bannerInfo = new ServerEntity.BannerInfo();
					bannerInfo.bannerImgUrl = bannerJo.getString(BANNER_IMG_URL);
					bannerInfo.bannerUrl = bannerJo.getString(BANNER_URL);
					infoList.add(bannerInfo);
				}
			}
			entity.setBannerList(infoList);
		}
	}

	/**
	 * Each array element must be a non-null object with a "price" object, since parserPrice and
	 * the field reads dereference them without checks.
	 */
	public void parserProJectInfo(JSONObject jo, IServerEntity entity) {
		JSONArray projectJoList = jo.getJSONArray(PROJECT);
		if (projectJoList != null && projectJoList.size() > 0) {
			ArrayList<ServerEntity.ProjectInfo> projectInfoList = new ArrayList<ServerEntity.ProjectInfo>();
			for (int i = 0; i < projectJoList.size(); i++) {
				ServerEntity.ProjectInfo info = new ServerEntity.ProjectInfo();
				JSONObject pJo = projectJoList.getJSONObject(i);
				parserPrice(pJo, info);
				info.title = pJo.getString(TITLE);
				info.titleEn = pJo.getString(TITLE_EN);
				info.pId = pJo.getString(OBJECT_ID);
				info.notes = pJo.getString(NOTES);
				// Here "description" is read as a plain string, while the user's "description" is
				// read as an object by parserDescription.
				info.description = pJo.getString(DESCRIPTION);
				info.projectUrl = pJo.getString(PROJECT_URL);
				JSONArray imageUrls = pJo.getJSONArray(IMAGE_URL);
				// When "images" is missing or empty, info.images is not assigned at all.
				if (imageUrls != null && imageUrls.size() > 0) {
					parserImages(info, imageUrls);
				}
				projectInfoList.add(info);
			}
			entity.setProjectList(projectInfoList);
		}
	}

	/**
	 * Unlike the project images, this always sets a list, empty when "images" is missing.
	 */
	private void parserUserImages(IServerEntity info, JSONArray list) {
		ArrayList<String> imagelist = new ArrayList<String>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				imagelist.add(list.getString(i));
			}
		}
		info.setImageList(imagelist);
	}

	/**
	 * Callers must pass a non-null list; parserProJectInfo only calls this after checking it is
	 * non-empty.
	 */
	private void parserImages(ServerEntity.ProjectInfo info, JSONArray list) {
		ArrayList<String> imagelist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			imagelist.add(list.getString(i));
		}
		info.images = imagelist;
	}

	/**
	 * All four price fields are copied as strings, so numeric prices arrive as text, for example
	 * 12.5 as "12.5".
	 */
	private void parserPrice(JSONObject jo, ServerEntity.ProjectInfo info) {
		JSONObject priceJo = jo.getJSONObject(PRICE);
		info.priceValue = priceJo.getString(PRICE_VALUE);
		info.priceBanlance = priceJo.getString(PRICE_BANLANCE);
		info.priceEarnest = priceJo.getString(PRICE_EARNEST);
		info.priceType = priceJo.getString(PRICE_TYPE);
	}

	public IServerEntity getServerEntity() {
		return mServerEntity;
	}

	@Override
	public String getErrorDesc(int errorCode) {
		// Returns null for every error code.
		return null;
	}

}
