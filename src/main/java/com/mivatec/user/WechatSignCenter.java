/*
 * Runs WeChat sign-in as two chained GET requests. The auth code is traded for an access token and
 * openid, and those two values then fetch the profile through UserCenter. Both steps report only
 * to UserCenter, with either the signed-in User or an Exception. A reply that lacks the needed
 * fields takes the same failure path as a network error, so callers see a single error signal.
 */
package com.mivatec.user;

import android.text.TextUtils;

import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.activity.MyApplication;
import com.mivatec.http.HttpWoker;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.user.entity.WechatInfoEntity;
import com.mivatec.user.responser.WechatAccessTokenResponser;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.share.wx.OauthLoginListener;

/**
 * WeChat sign-in: WXEntryActivity hands the auth code to App's listener, which
 * Utility.Wechat.requestWechatSign points here. The code is exchanged for an access token, the
 * token for the user's WeChat profile; User stores the profile and UserCenter tells its sign
 * callbacks, so HomeActivity goes on to the merchant login.
 */
public class WechatSignCenter implements OauthLoginListener {
	private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	@Override
	public void oauthLogin(String code) {
		// The app id is read from preferences at call time, so it must be stored under "appid"
		// before sign-in starts; otherwise an empty value is sent.
		String url = String.format(ACCESS_TOKEN_URL, PreferenceHelper.getString("appid", ""), APP_SECRET, code);
		HttpWoker.get(new Callback<String>() {
			@Override
			public void onSuccess(String result) {
				WechatAccessTokenResponser token = new WechatAccessTokenResponser();
				token.parser(result);
				// An error reply parses with no token or openid. It is sent to onFailure with a
				// null cause, errorNo 0 and the raw reply as its message, which becomes the
				// Exception text.
				if (TextUtils.isEmpty(token.access_token) || TextUtils.isEmpty(token.openid)) {
					onFailure(null, 0, result);
				} else {
					UserCenter.instance().getWecahtInfo(new ProfileCallback(), token.access_token, token.openid);
				}
			}

			@Override
			public boolean onFailure(Throwable e, int errorNo, String strMsg) {
				UserCenter.instance().onRequestSignError(new Exception(strMsg, e));
				return true;
			}
		}, url);
	}

	private static class ProfileCallback implements Callback<String> {
		@Override
		public void onSuccess(String result) {
			WechatInfoEntity entity = UserCenter.instance().paserUserWechatInfo(result);
			// An empty openId marks a failed profile reply. The User is left unchanged and the raw
			// reply is reported as the error.
			if (TextUtils.isEmpty(entity.getOpenId())) {
				onFailure(null, 0, result);
				return;
			}
			User me = UserCenter.instance().getMe();
			me.setWechatEntity(MyApplication.appContext, entity);
			UserCenter.instance().onRequestSignSuccess(me);
		}

		@Override
		public boolean onFailure(Throwable e, int errorNo, String strMsg) {
			UserCenter.instance().onRequestSignError(new Exception(strMsg, e));
			return true;
		}
	}
}
