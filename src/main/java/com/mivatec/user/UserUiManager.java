/*
 * Opens the user-center screens from a given activity. The registration, invite-code and settings
 * fragments are shown inside the FragmentActivity host through the inherited openFragment with the
 * default launch mode. The wallet opens as a web page, and the agreement opens as its own
 * activity. The single instance is created on first request.
 */
package com.mivatec.user;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.mivatec.R;
import com.mivatec.activity.AgreementActivity;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.manager.UIManager;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.user.fragment.InviteCodeFragment;
import com.mivatec.user.fragment.RegistFragment;
import com.mivatec.user.fragment.SettingFragment;
import com.mivatec.webview.WebUIManager;

/**
 * 用户中心
 */
public class UserUiManager extends UIManager {
	private static UserUiManager mInstance;

	public static UserUiManager getInstance() {
		if (mInstance == null) {
			mInstance = new UserUiManager();
		}
		return mInstance;
	}

	/**
	 * 打开注册页面
	 * 
	 * @param activity
	 */
	public void openUserRigistPage(BaseActivity activity) {
		// The final flag is false here and for the invite-code page but true for settings; its
		// effect is defined by UIManager.openFragment.
		openFragment(activity, FragmentActivity.class, null,
				RegistFragment.class, null, LaunchMode.launchModeDefault, false);
	}

	/**
	 * 打开钱包页面
	 * 
	 * @param activity
	 */
	public void openWalletPage(BaseActivity activity) {
		User user = UserCenter.instance().getMe();
		// With no current user nothing opens; otherwise the user's wallet URL loads in a web view
		// titled with the wallet string.
		if (user != null) {
			String url = user.getUserWalletUrl();
			WebUIManager.getInstance().openWebViewPage(activity, url,
					activity.getString(R.string.my_wallet));
		}
	}

	/**
	 * 打开邀请码页面
	 * 
	 * @param activity
	 */
	public void openInviteCodePage(BaseActivity activity) {
		openFragment(activity, FragmentActivity.class, null,
				InviteCodeFragment.class, null, LaunchMode.launchModeDefault,
				false);
	}

	/**
	 * 打开设置
	 * 
	 * @param activity
	 */
	public void openSettingPage(BaseActivity activity) {
		openFragment(activity, FragmentActivity.class, null,
				SettingFragment.class, null, LaunchMode.launchModeDefault, true);
	}

	/**
	 * 打开协议
	 * 
	 * @param activity
	 */
	public void openAgreement(BaseActivity activity) {
		activity.openActivity(AgreementActivity.class, null);
	}
}
