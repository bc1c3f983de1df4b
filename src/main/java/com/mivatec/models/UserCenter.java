/*
 * Session hub for the signed-in user: it wraps LeanCloud AVUser login, signup and logout and keeps
 * the current User in me. Two kinds of observer exist. SignCallbacks queued by requestSign are
 * each run once on the next sign-in success or error and then dropped. SignListeners stay
 * registered until removed and hear every sign-in and sign-out. It also fetches users by id and
 * turns a WeChat user-info JSON reply into a WechatInfoEntity.
 */
package com.mivatec.models;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.http.HttpWoker;
import com.mivatec.user.entity.WechatInfoEntity;
import com.mivatec.utils.LOG;
import com.mivatec.utils.ThirdPartyUserAuth;
import com.mivatec.utils.Utility;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserCenter {

	public interface Callback {
		void onSuccess(ArrayList<User> users);
	}

	public interface SignCallback {
		void onSuccess(User user);

		void onError(Exception e);
	}

	public interface SignListener {
		void onSignOut();

		void onSignIn(User user);
	}

	/**
	 * One-shot callbacks waiting on a WeChat sign-in; each list is cleared after it is notified.
	 */
	private List<SignCallback> requestedSignCallbacks = new LinkedList<SignCallback>();

	/**
	 * Long-lived listeners, unlike requestedSignCallbacks, which are not cleared by success, error
	 * or sign-out.
	 */
	private List<SignListener> signCallbacks = new LinkedList<SignListener>();

	private static UserCenter intsance;

	/**
	 * Creates the single instance lazily on the first call, without locking.
	 */
	public static UserCenter instance() {
		if (null == intsance) {
			intsance = new UserCenter();
		}
		return intsance;
	}

	private User me;

	/**
	 * Never returns null; after signOut it starts over with an empty User.
	 */
	public User getMe() {
		if (me == null) {
			me = new User();
		}
		return me;
	}

	private UserCenter() {

	}

	/**
	 * Only logs the remote id of the current user; the null check never fails because getMe always
	 * returns a User.
	 */
	public void initAVOSPushSission() {
		User user = UserCenter.instance().getMe();
		if (user != null) {
			String id = user.getRemoteId();
			LOG.i("pp.data", String.format(" update avos install  [%s]", id));
		}

	}

	/**
	 * Queued callbacks are run and then cleared before the listeners are told, so each queued
	 * request gets exactly one answer.
	 */
	public void onRequestSignSuccess(User user) {
		for (SignCallback callback : requestedSignCallbacks) {
			callback.onSuccess(user);
		}
		requestedSignCallbacks.clear();

		for (SignListener callback : signCallbacks) {
			callback.onSignIn(user);
		}
		initAVOSPushSission();
	}

	public void onRequestSignError(Exception e) {
		for (SignCallback callback : requestedSignCallbacks) {
			callback.onError(e);
		}
		requestedSignCallbacks.clear();
	}

	/**
	 * Only listeners are told; queued callbacks stay queued.
	 */
	public void onRequestSignOut() {
		for (SignListener callback : signCallbacks) {
			callback.onSignOut();
		}
	}

	public void requestSign(BaseActivity context, SignCallback callback) {
		User user = getMe();
		// getMe is never null: a user without a WeChat openId has not signed in.
		if (TextUtils.isEmpty(user.getWechatInfoEntity(context).getOpenId())) {
			Utility.Wechat.requestWechatSign(context);
			requestedSignCallbacks.add(callback);
		} else {
			callback.onSuccess(user);
		}
	}

	public void registerSign(SignListener callback) {
		signCallbacks.add(callback);
	}

	public void unregisterSign(SignListener callback) {
		signCallbacks.remove(callback);
	}

	/**
	 * The second argument goes to the SMS-code login as the code. The new User is not stored in
	 * me. The caller's callback runs first, then the shared notification.
	 */
	public void signIn(String username, String password, final SignCallback callback) {
		AVUser.loginBySMSCodeInBackground(username, password, new LogInCallback<AVUser>() {

			@Override
			public void done(AVUser avUser, AVException e) {
				if (e == null) {
					User user = new User();
					user.parse(avUser);
					callback.onSuccess(user);
					onRequestSignSuccess(user);
				} else {
					callback.onError(e);
					onRequestSignError(e);
				}
			}
		});
	}

	/**
	 * Like signIn but uses phone number and password; me is likewise left unchanged.
	 */
	public void signInWithPassword(String username, String password, final SignCallback callback) {
		AVUser.loginByMobilePhoneNumberInBackground(username, password, new LogInCallback<AVUser>() {

			@Override
			public void done(AVUser avUser, AVException e) {
				if (e == null) {
					User user = new User();
					user.parse(avUser);
					callback.onSuccess(user);
					onRequestSignSuccess(user);
				} else {
					callback.onError(e);
					onRequestSignError(e);
				}
			}
		});
	}

	/**
	 * Parses the result into the shared getMe() User, so me reflects this login. When that user
	 * has no phone number, the WeChat avatar and nickname are copied into the wechat-name and nick
	 * fields and saved.
	 */
	public void signInWithWechat(final BaseActivity context, final String token, String wechat_userid, String expires_at, final String nick, final String avater, final SignCallback callback) {
		AVUser.AVThirdPartyUserAuth auth = new AVUser.AVThirdPartyUserAuth(token, expires_at, ThirdPartyUserAuth.SNS_WEIXIN, wechat_userid);

		AVUser.loginWithAuthData(auth, new LogInCallback<AVUser>() {

			@Override
			public void done(AVUser avUser, AVException e) {
				if (e == null) {
					User user = UserCenter.instance().getMe();
					user.parse(avUser);
					if (Utility.Strings.isEmptyString(user.getPhoneNumber())) {
						user.setAvatar(avater).setUserWechatName(nick);

						user.setAvatar(avater).setNick(nick);
						user.save();
					}
					LOG.i("pp.data", String.format(" sign sccuess %s ", user));
					callback.onSuccess(user);
					onRequestSignSuccess(user);
				} else {
					callback.onError(e);
					onRequestSignError(e);
				}
			}
		});
	}

	/**
	 * Signs up with a random password: 130 random bits written in base 32 give at most 26
	 * characters. On success the current AVUser is wrapped and becomes me.
	 */
	public void signUp(String username, final SignCallback callback) {
		AVUser user = new AVUser();
		user.setUsername(username);

		String password = new BigInteger(130, new SecureRandom()).toString(32);

		user.setPassword(password);
		user.signUpInBackground(new SignUpCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {
					AVUser user = AVUser.getCurrentUser();
					User mUser = new User();
					mUser.parse(user);
					UserCenter.this.me = mUser;
					callback.onSuccess(mUser);
					onRequestSignSuccess(mUser);
				} else {
					callback.onError(e);
					onRequestSignError(e);
				}
			}
		});
	}

	/**
	 * Clears me before logging out, so listeners calling getMe get a fresh empty User.
	 */
	public void signOut() {
		me = null;
		AVUser.logOut();
		onRequestSignOut();
	}

	public void getUser(String userid, Callback callback) {
		List<String> userids = new LinkedList<String>();
		userids.add(userid);
		getAllUser(userids, callback);
	}

	/**
	 * Matches the given ids against objectId in the _User class. On error the stack trace is
	 * printed and the callback is never called.
	 */
	public void getAllUser(List<String> userids, final Callback callback) {

		AVQuery<AVObject> query = AVQuery.getQuery("_User");

		query.whereContainedIn("objectId", userids);
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> items, AVException e) {
				if (e == null) {
					System.out.println(String.format("  objects.size(): %s ", items.size()));
					ArrayList<User> list = new ArrayList<User>(items.size());
					for (int i = 0; i < items.size(); i++) {
						AVObject ob = items.get(i);
						User user = new User();
						user.parse(ob);
						list.add(user);
						System.out.println(String.format(" %s ", user));
					}
					callback.onSuccess(list);
				} else {
					e.printStackTrace();
				}
			}
		});

	}

	public void getWecahtInfo(com.pay.com.pengsdk.sdk.http.impl.Callback<String> callback, String access_token, String openId) {
		String wechatServerUrl = Utility.Wechat.generateRequestUserInforUrl(access_token, openId);

		HttpWoker.get(callback, wechatServerUrl);
	}

	private final static String OPEN_ID = "openid";
	private final static String NICK_NAME = "nickname";
	private final static String SEX = "sex";
	private final static String LANGUAGE = "language";
	private final static String CITY = "city";
	private final static String PROVINCE = "province";
	private final static String COUNTRY = "country";
	private final static String HEADIMGURL = "headimgurl";
	private final static String UNIONID = "unionid";

	/**
	 * Null or empty input gives an entity with no fields set. Keys missing from the JSON come back
	 * null from getString, and malformed text makes parseObject throw.
	 */
	public WechatInfoEntity paserUserWechatInfo(String result) {
		WechatInfoEntity wechatInfoEntity = new WechatInfoEntity();
		if (!TextUtils.isEmpty(result)) {

			JSONObject jsonObject = JSON.parseObject(result);

			String openId = jsonObject.getString(OPEN_ID);
			String nickName = jsonObject.getString(NICK_NAME);
			String sex = jsonObject.getString(SEX);
			String language = jsonObject.getString(LANGUAGE);
			String city = jsonObject.getString(CITY);
			String province = jsonObject.getString(PROVINCE);
			String country = jsonObject.getString(COUNTRY);
			String headimgurl = jsonObject.getString(HEADIMGURL);
			String unionId = jsonObject.getString(UNIONID);

			wechatInfoEntity.setOpenId(openId);
			wechatInfoEntity.setNickName(nickName);
			wechatInfoEntity.setHeadImgrl(headimgurl);
			wechatInfoEntity.setLanguage(language);
			wechatInfoEntity.setSex(sex);
			wechatInfoEntity.setCity(city);
			wechatInfoEntity.setProvince(province);
			wechatInfoEntity.setCountry(country);
			wechatInfoEntity.setUnionId(unionId);

		}
		return wechatInfoEntity;

	}

}
