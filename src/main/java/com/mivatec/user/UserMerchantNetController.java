/*
 * Offers one shared entry point for the user and merchant requests. Each method creates the
 * matching empty responser and hands it, with the caller's callback and arguments, to
 * UserMerchantNetManager. The request handle is returned so the caller can track the request.
 * getInstance is synchronized, so concurrent first calls get the same lazily created instance.
 */
package com.mivatec.user;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.user.entity.UserMerchantEntity;
import com.mivatec.user.entity.WechatInfoEntity;
import com.mivatec.user.responser.DefaultResponser;
import com.mivatec.user.responser.GetPhoneVerificationCodeResponser;
import com.mivatec.user.responser.UserLoginResponser;
import com.mivatec.user.responser.UserMerchantResponser;

public class UserMerchantNetController {
	private static UserMerchantNetController mInstance;

	public static synchronized UserMerchantNetController getInstance() {
		if (mInstance == null) {
			mInstance = new UserMerchantNetController();
		}
		return mInstance;
	}

	public RequestHandle userLogin(Callback<UserLoginResponser> callback,
			String openID) {
		UserLoginResponser loginResponser = new UserLoginResponser();
		return UserMerchantNetManager.userlogin(callback, loginResponser, openID);
	}

	public RequestHandle searchUserMerchantInfo(
			Callback<UserMerchantResponser> callback) {
		UserMerchantEntity entity = new UserMerchantEntity();
		// The merchant responser is built around a freshly created entity instance.
		UserMerchantResponser responser = new UserMerchantResponser(entity);
		return UserMerchantNetManager.searchUserEntity(callback, responser);
	}

	public RequestHandle verifyInviteCode(Callback<DefaultResponser> callback,
			String inviteCode, String openId) {
		DefaultResponser responser = new DefaultResponser();
		return UserMerchantNetManager.verifyInviteCode(callback, responser,
				inviteCode, openId);
	}

	/**
	 * The phone number, check code and message ID are passed separately from the profile entity.
	 * The manager writes them after the entity's own values, so these arguments take precedence.
	 */
	public RequestHandle userRegist(Callback<UserLoginResponser> callback,
			WechatInfoEntity entity, String phoneNum, String checkCode,
			String messageId) {
		UserLoginResponser responser = new UserLoginResponser();
		return UserMerchantNetManager.userRegist(callback, responser, entity,
				phoneNum, checkCode, messageId);
	}

	public RequestHandle getPhoneVerifyCode(
			Callback<GetPhoneVerificationCodeResponser> callback, String phoneNum) {
		GetPhoneVerificationCodeResponser responser = new GetPhoneVerificationCodeResponser();
		return UserMerchantNetManager.getPhoneVerificationCode(callback,
				responser, phoneNum);
	}
}
