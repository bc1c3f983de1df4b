/*
 * Turns each user or merchant request into a parameter object and pairs a responser with the
 * caller's callback inside an HttpCallBack. The request is sent through HttpWoker and the handle
 * is returned. Login, merchant lookup, invite-code check and phone-code request are sent with get,
 * and registration with post. Except for login and lookup, each method also stores the parameter
 * object on the responser before sending.
 */
package com.mivatec.user;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.activity.MyApplication;
import com.mivatec.http.HttpWoker;
import com.mivatec.http.callback.HttpCallBack;
import com.mivatec.user.entity.WechatInfoEntity;
import com.mivatec.user.param.InviteCodeParam;
import com.mivatec.user.param.PhoneVerificationCodeParam;
import com.mivatec.user.param.UserInfoParam;
import com.mivatec.user.param.UserLoginParam;
import com.mivatec.user.param.UserRegistParam;
import com.mivatec.user.responser.DefaultResponser;
import com.mivatec.user.responser.GetPhoneVerificationCodeResponser;
import com.mivatec.user.responser.UserLoginResponser;
import com.mivatec.user.responser.UserMerchantResponser;
import com.mivatec.utils.DeviceManager;

public class UserMerchantNetManager {

	/**
	 * 商户账号登录
	 * 
	 * @param callback
	 * @return
	 */
	public static RequestHandle userlogin(
			Callback<UserLoginResponser> callback,
			UserLoginResponser responser, String openId) {
		// The login request carries only the open ID.
		UserLoginParam param = new UserLoginParam();
		param.openId = openId;
		HttpCallBack<UserLoginResponser> listener = new HttpCallBack<UserLoginResponser>(
				responser, callback);
		RequestHandle RequestHandle = HttpWoker.get(param, listener);
		return RequestHandle;
	}

	public static RequestHandle searchUserEntity(
			Callback<UserMerchantResponser> callback,
			UserMerchantResponser responser) {
		// No fields are set on the lookup parameter before it is sent.
		UserInfoParam param = new UserInfoParam();
		HttpCallBack<UserMerchantResponser> listener = new HttpCallBack<UserMerchantResponser>(
				responser, callback);
		RequestHandle RequestHandle = HttpWoker.get(param, listener);
		return RequestHandle;
	}

	/**
	 * 验证邀请码
	 * 
	 * @param callback
	 * @param responser
	 * @param inviteCode
	 * @return
	 */
	public static RequestHandle verifyInviteCode(
			Callback<DefaultResponser> callback, DefaultResponser responser,
			String inviteCode, String openId) {
		InviteCodeParam param = new InviteCodeParam();
		// The service field selects the verify operation of the invite-code parameter type.
		param.service = InviteCodeParam.ServiceType.VERFIY.getServiceType();
		param.inviteCode = inviteCode;
		param.openId = openId;
		responser.setRequestParma(param);
		HttpCallBack<DefaultResponser> listener = new HttpCallBack<DefaultResponser>(
				responser, callback);
		RequestHandle RequestHandle = HttpWoker.get(param, listener);
		return RequestHandle;
	}

	public static RequestHandle getPhoneVerificationCode(
			Callback<GetPhoneVerificationCodeResponser> callback,
			GetPhoneVerificationCodeResponser responser, String phoneNum) {
		PhoneVerificationCodeParam param = new PhoneVerificationCodeParam();
		param.mobilePhone = phoneNum;
		// The device ID, read through the application context, is sent along with the phone
		// number.
		param.uuid = DeviceManager.getDeviceId(MyApplication.appContext);
		responser.setRequestParma(param);
		HttpCallBack<GetPhoneVerificationCodeResponser> listener = new HttpCallBack<GetPhoneVerificationCodeResponser>(
				responser, callback);
		RequestHandle requestHandl = HttpWoker.get(param, listener);
		return requestHandl;
	}

	public static RequestHandle userRegist(Callback<UserLoginResponser> callback,
			UserLoginResponser responser, WechatInfoEntity entity, String phoneNum,
			String checkCode, String messageId) {
		UserRegistParam param = new UserRegistParam();
		// Profile fields are copied from the WeChat entity first.
		param.openId = entity.getOpenId();
		param.messageId = entity.getMessageId();
		param.checkCode = entity.getCheckCode();
		param.nickName = entity.getNickName();
		param.headImgUrl = entity.getHeadImgrl();
		param.sex = entity.getSex();
		param.language = entity.getLanguage();
		param.city = entity.getCity();
		param.province = entity.getProvince();
		param.country = entity.getCountry();
		param.unionId = entity.getUnionId();
		// These overwrite the message ID and check code just copied from the entity. The explicit
		// arguments win, so the entity's values are discarded even when the arguments are null.
		param.messageId = messageId;
		param.checkCode = checkCode;
		param.mobilePhone = phoneNum;
		responser.setRequestParma(param);
		HttpCallBack<UserLoginResponser> listener = new HttpCallBack<UserLoginResponser>(
				responser, callback);
		// Registration is the only request sent with post.
		RequestHandle RequestHandle = HttpWoker.post(param, listener);
		return RequestHandle;
	}

}
