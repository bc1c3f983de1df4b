/*
 * Logs a user in by open ID and routes the outcome. On success the returned merchant code is saved
 * on the current user and the tab home page opens from the stored activity. On failure the error
 * code decides which registration step opens. The activity given at construction serves both
 * outcomes.
 */
package com.mivatec.user;

import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.models.UserCenter;
import com.mivatec.tabmodel.TabUIManager;
import com.mivatec.user.responser.UserLoginResponser;

public class UserLoginCenter {
	private BaseActivity mBaseActivity;

	public UserLoginCenter(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
	}

	public void userLogin(String openID) {
		UserMerchantNetController.getInstance().userLogin(
				new UserLoginCallback(), openID);
	}

	private class UserLoginCallback implements Callback<UserLoginResponser> {

		@Override
		public void onSuccess(UserLoginResponser result) {
			String merchantCode = result.getMerchantCode();
			UserCenter.instance().getMe()
					.setMerchantCode(MyApplication.appContext, merchantCode);
			// 打开首页
			TabUIManager.getInstance().openTabPage(mBaseActivity);
		}

		@Override
		public boolean onFailure(Throwable error, int errorCode, String msg) {
			doRegist(mBaseActivity, errorCode);
			return true;
		}
	}

	public void doRegist(BaseActivity activity, int errorCode) {
		// 需要注册
		switch (errorCode) {
		case 2:
			// 打开邀请码页面
			UserUiManager.getInstance().openInviteCodePage(activity);
			break;

		case 7:
			// 打开注册页面
			UserUiManager.getInstance().openUserRigistPage(activity);
			break;
		case 10:
			// 打开注册页面
			UserUiManager.getInstance().openUserRigistPage(activity);
			break;
		default:
			ToastHelper.showNegativeToast(mBaseActivity
					.getString(R.string.net_error));
			break;
		}
	}

}
