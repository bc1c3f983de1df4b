/*
 * User profile model: account fields go to an AVUser held in the inherited mObject, while display
 * and profile values go through the inherited getValue/setValue. Merchant code and WeChat details
 * use a third path. They are kept in the local mInfoMap and also written to MapSharePreference, so
 * a getter can recover them from preferences when the map has no value. Most setters ignore null
 * or empty input and return this, so calls can be chained.
 */
package com.mivatec.models;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVUser;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference.SharePreferenceKeyEnum;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.user.entity.WechatInfoEntity;

import java.io.Serializable;
import java.util.HashMap;

public class User extends BaseModel {
	public static final String KEY_USERPROFESSION = "UserProfession";
	public static final String KEY_AVATER = "avater_byte";
	public static final String KEY_WALLETURL = "WalletUrl";

	public static final String KEY_USER_INFO = "user_info";
	public static final String KEY_USER_NICK = "nickname";
	public static final String KEY_USER_AVATER = "avatar";
	public static final String KEY_USER_PROFILE = "profile";
	public static final String KEY_USER_WECHAT_NAME = "wechat_nickname";
	public static final String KEY_USER_MERCHANT_CODE = "merchant_code";
	public static final String KEY_USER_WEBCHAT_INFO = "webchat_info";
	public static final String KEY_SERVER_ENTITY_INFO = "key_serverentity_info";
	public static final String KEY_WECHAT_ENTITY_INFO = "key_wechat_info";

	public static final String KEY_DESCRIPTION = "descript";

	public static final String KEY_USER_ABOUT_ME = "aboutMe";

	public static final String KEY_USER_NAME = "username";
	public static final String KEY_USER_EMAIL = "email";
	/**
	 * Holds merchant code, WeChat entity and server entity in memory, apart from the values stored
	 * through setValue; setUserInfo can swap the whole map.
	 */
	protected HashMap<String, Serializable> mInfoMap = new HashMap<String, Serializable>();

	/**
	 * Ignores null or empty codes, so a stored code cannot be blanked through this method.
	 * Otherwise the code goes to both the map and the preference key KEY_USER_MERCHANTCODE.
	 */
	public User setMerchantCode(Context context, String merchantCode) {
		if (!TextUtils.isEmpty(merchantCode)) {
			mInfoMap.put(KEY_USER_MERCHANT_CODE, merchantCode);

			MapSharePreference mapSharePreference = new MapSharePreference(context);
			mapSharePreference.putStringValue(SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, merchantCode);
		}
		return this;
	}

	/**
	 * Looks in memory first, then in preferences with "" as the default. For example, after a
	 * restart with an empty map but a saved "M01", this returns "M01" and copies it into the map.
	 * With nothing saved it returns "" and the map stays unchanged.
	 */
	public String getMerchantCode(Context context) {
		String merchantCode = (String) mInfoMap.get(KEY_USER_MERCHANT_CODE);
		if (TextUtils.isEmpty(merchantCode)) {
			MapSharePreference mapSharePreference = new MapSharePreference(context);
			merchantCode = mapSharePreference.getStringValue(SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, "");
			if (!TextUtils.isEmpty(merchantCode)) {
				mInfoMap.put(KEY_USER_MERCHANT_CODE, merchantCode);
			}
		}
		return merchantCode;

	}

	/**
	 * A null entity is ignored. Otherwise all nine WeChat fields are written to their own
	 * preference keys, and commit() is called once, after the last of them.
	 */
	public User setWechatEntity(Context context, WechatInfoEntity wechatInfoEntity) {
		if (null != wechatInfoEntity) {
			mInfoMap.put(KEY_USER_WEBCHAT_INFO, wechatInfoEntity);

			MapSharePreference preference = new MapSharePreference(context);
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_OPENID, wechatInfoEntity.getOpenId());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_CITY, wechatInfoEntity.getCity());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_COUNTRY, wechatInfoEntity.getCountry());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_HEADIMGURL, wechatInfoEntity.getHeadImgrl());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_LANGUAGE, wechatInfoEntity.getLanguage());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_PROVINCE, wechatInfoEntity.getProvince());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_NICK_NAME, wechatInfoEntity.getNickName());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_SEX, wechatInfoEntity.getSex());
			preference.putStringValuePreferences(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_UNIONID, wechatInfoEntity.getUnionId());

			preference.commit();
		}

		return this;

	}

	/**
	 * Looks up KEY_WECHAT_ENTITY_INFO in the map. When nothing is there it builds a fresh entity,
	 * and each field falls back to that new entity's own getter value when the preference is
	 * missing. The rebuilt entity is then put under KEY_USER_WEBCHAT_INFO.
	 */
	public WechatInfoEntity getWechatInfoEntity(Context context) {
		WechatInfoEntity wechatInfoEntity = (WechatInfoEntity) mInfoMap.get(KEY_WECHAT_ENTITY_INFO);

		if (null == wechatInfoEntity) {
			wechatInfoEntity = new WechatInfoEntity();

			MapSharePreference preference = new MapSharePreference(context);
			wechatInfoEntity.setOpenId(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_OPENID, wechatInfoEntity.getOpenId()));
			wechatInfoEntity.setCity(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_CITY, wechatInfoEntity.getCity()));
			wechatInfoEntity.setCountry(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_COUNTRY, wechatInfoEntity.getCountry()));

			wechatInfoEntity.setHeadImgrl(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_HEADIMGURL, wechatInfoEntity.getHeadImgrl()));
			wechatInfoEntity.setLanguage(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_LANGUAGE, wechatInfoEntity.getLanguage()));
			wechatInfoEntity.setProvince(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_PROVINCE, wechatInfoEntity.getProvince()));
			wechatInfoEntity.setNickName(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_NICK_NAME, wechatInfoEntity.getNickName()));
			wechatInfoEntity.setSex(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_SEX, wechatInfoEntity.getSex()));
			wechatInfoEntity.setUnionId(preference.getStringValue(SharePreferenceKeyEnum.KEY_USER_WEBCHAT_UNIONID, wechatInfoEntity.getUnionId()));

			mInfoMap.put(KEY_USER_WEBCHAT_INFO, wechatInfoEntity);
		}

		return wechatInfoEntity;

	}

	/**
	 * Kept only in mInfoMap, with no preference copy, so it does not survive a new map or a new
	 * instance. A null argument keeps the previous entity.
	 */
	public User setServerEntity(ServerEntity serverEntity) {
		if (null != serverEntity) {
			mInfoMap.put(KEY_SERVER_ENTITY_INFO, serverEntity);
		}

		return this;

	}

	public User setUserWechatName(String wechatName) {
		if (!TextUtils.isEmpty(wechatName)) {
			setValue(KEY_USER_WECHAT_NAME, wechatName);
		}

		return this;

	}

	public String geUserWechatName() {
		return (String) getValue(KEY_USER_WECHAT_NAME);

	}

	public ServerEntity getServerEntity() {

		return (ServerEntity) mInfoMap.get(KEY_SERVER_ENTITY_INFO);

	}

	/**
	 * Returns the live map, not a copy, so changes a caller makes to it change this User's state.
	 */
	public HashMap<String, Serializable> getUserInfo() {

		return mInfoMap;

	}

	/**
	 * Replaces the map reference outright; a null argument makes the later map-based getters
	 * throw.
	 */
	public void setUserInfo(HashMap<String, Serializable> map) {
		mInfoMap = map;

	}

	@Override
	protected void onInitData() {

	}

	/**
	 * Accepts null, unlike the string setters, so it can clear the avatar bytes.
	 */
	public User setAvaterBytes(byte[] faceBitmap) {

		setValue(User.KEY_AVATER, faceBitmap);

		return this;
	}

	public byte[] getAvaterBytes() {
		return (byte[]) getValue(User.KEY_AVATER);
	}

	public User setUserWalletUrl(String wallteUrl) {

		if (!TextUtils.isEmpty(wallteUrl)) {
			setValue(User.KEY_WALLETURL, wallteUrl);
		}

		return this;
	}

	public String getUserWalletUrl() {
		return (String) getValue(User.KEY_WALLETURL);
	}

	public User setUserProfession(String UserProfession) {

		if (!TextUtils.isEmpty(UserProfession)) {
			setValue(User.KEY_USERPROFESSION, UserProfession);
		}

		return this;
	}

	public String getUserProfession() {
		return (String) getValue(User.KEY_USERPROFESSION);
	}

	/**
	 * Reads from the AVUser wrapped by this model; there is no local copy of the email.
	 */
	public String getEmail() {
		return getAVUser().getEmail();
	}

	/**
	 * Null is ignored, and setting the same value again is a no-op. onDataChange fires only on a
	 * real change and receives the old and new values.
	 */
	public User setEmail(String value) {
		if (value != null) {
			String preValue = getAVUser().getEmail();
			if (!value.equals(preValue)) {
				getAVUser().setEmail(value);

				onDataChange(KEY_USER_EMAIL, preValue, value);
			}
		}
		return this;
	}

	public String getUsername() {
		return getAVUser().getUsername();
	}

	/**
	 * Follows the same rules as setEmail: null is skipped, and onDataChange fires only when the
	 * username differs.
	 */
	public User setUserName(String value) {

		if (value != null) {
			String preValue = getAVUser().getUsername();
			if (!value.equals(preValue)) {
				getAVUser().setUsername(value);

				onDataChange(KEY_USER_NAME, preValue, value);

			}
		}

		return this;
	}

	/**
	 * Passes the value through unchecked, including null or empty.
	 */
	public User setPassword(String value) {
		getAVUser().setPassword(value);
		return this;
	}

	/**
	 * Empty numbers are skipped, so the stored phone number cannot be cleared through here.
	 */
	public User setPhoneNumber(String value) {
		if (!TextUtils.isEmpty(value)) {
			getAVUser().setMobilePhoneNumber(value);
		}
		return this;
	}

	public String getPhoneNumber() {
		return getAVUser().getMobilePhoneNumber();
	}

	public String getNick() {
		return (String) getValue(KEY_USER_NICK);
	}

	public User setNick(String value) {

		if (!TextUtils.isEmpty(value)) {
			setValue(KEY_USER_NICK, value);
		}
		return this;
	}

	/**
	 * The cast holds for the AVUser that onInitObject creates.
	 */
	private AVUser getAVUser() {
		return (AVUser) mObject;
	}

	public String getAvater() {
		String obj = (String) getValue(KEY_USER_AVATER);

		return obj;

	}

	public User setAvatar(String value) {

		if (!TextUtils.isEmpty(value)) {
			setValue(KEY_USER_AVATER, value);
		}
		return this;
	}

	public String getDescription() {
		return (String) getValue(KEY_DESCRIPTION);
	}

	/**
	 * Unlike most setters here, this one stores null or empty values too.
	 */
	public User setDescription(String value) {

		setValue(KEY_DESCRIPTION, value);

		return this;
	}

	public String getAboutMe() {
		return (String) getValue(KEY_USER_ABOUT_ME);
	}

	/**
	 * Also stores null or empty values without a check.
	 */
	public User setAboutMe(String value) {

		setValue(KEY_USER_ABOUT_ME, value);

		return this;
	}

	@Override
	protected void onInitObject() {
		// Puts an AVUser in mObject, which every getAVUser() cast relies on.
		mObject = new AVUser();
	}

	@Override
	public String toString() {
		return "User [getNick()=" + getNick() + ", getRemoteId()=" + getRemoteId() + "]";
	}

}
