/*
 * Shows the settings screen with links to feedback and password change, and a logout action.
 * Password change receives the stored telephone when one exists. Logout removes the user keys that
 * RegisterInfoAct and other screens store, including "token", wipes the app cache and data, clears
 * the tracked activities and closes this screen.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.utils.DataCleanManager;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.annotation.ViewInject;

public class SettingAct extends BaseActivity {
	@ViewInject(R.id.rl_feedback)
	private RelativeLayout rl_feedback;
	@ViewInject(R.id.rl_modify_pwd)
	private RelativeLayout rl_modify_pwd;
	@ViewInject(R.id.tv_login_out)
	private TextView tv_login_out;

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_setting;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("设置");
		setSwipeBackEnable(true);
		rl_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(SettingAct.this,FeedBackAct.class));
			}
		});
		rl_modify_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(SettingAct.this,ModifyPwdAct.class);
				String phone= PreferenceHelper.getString("telephone", "");
				// The "phone" extra is added only when a telephone is stored; otherwise
				// ModifyPwdAct starts without it.
				if(!"".equals(phone)){
					intent.putExtra("phone",phone);
				}
				startActivity(intent);
			}
		});
		tv_login_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PreferenceHelper.remove("uid");
				PreferenceHelper.remove("merchantHelpUrl");
				PreferenceHelper.remove("nickname");
				PreferenceHelper.remove("wechatId");
				PreferenceHelper.remove("identityUrl");
				PreferenceHelper.remove("loginIndex");
				PreferenceHelper.remove("inviteUrl");
				PreferenceHelper.remove("chatPassWord");
				PreferenceHelper.remove("isBindWechat");
				PreferenceHelper.remove("isMerchant");
				PreferenceHelper.remove("passwdStatus");
				PreferenceHelper.remove("userHelpUrl");
				PreferenceHelper.remove("identityStatus");
				PreferenceHelper.remove("headimgurl");
				PreferenceHelper.remove("telephone");
				PreferenceHelper.remove("chatId");
				PreferenceHelper.remove("email");
				PreferenceHelper.remove("merchantCode");
				// Removing "token" means the next avatar upload starts with an empty token and
				// waits for a refreshed one.
				PreferenceHelper.remove("token");
				PreferenceHelper.remove("isNeedUpgrade");
				PreferenceHelper.remove("headimgurl");
				PreferenceHelper.remove("unionid");
				PreferenceHelper.remove("orderdetailno");
				PreferenceHelper.remove("identityName");
				// Cache and application data are cleaned after the keys are removed, then every
				// tracked activity is cleared before this one finishes.
				DataCleanManager.cleanInternalCache(App.getContext());
				DataCleanManager.cleanApplicationData(App.getContext());
				App.getInstance().cleanActivity();
				finish();
			}
		});
	}
}
