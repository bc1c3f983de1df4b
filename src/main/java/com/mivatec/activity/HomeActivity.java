/*
 * Entry screen that signs the user in. On create it registers for sign events, sets up analytics
 * and update checks, makes the sign button request WeChat sign-in, and loads the background image.
 * Each resume queues a sign check 500 ms later through a handler, and pause removes it; a sign-in
 * event queues the same check at once. The check logs in with a stored WeChat openId and closes
 * this screen, or asks for WeChat sign-in when there is no openId.
 */
package com.mivatec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.user.UserLoginCenter;
import com.mivatec.utils.Utility;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.WeakReference;

public class HomeActivity extends BaseActivity implements UserCenter.SignListener,
		View.OnClickListener {
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		// Paired with unregisterSign in onDestroy so UserCenter stops calling back into a
		// destroyed activity.
		UserCenter.instance().registerSign(this);
		myHandler = new MyHandler(this);

		// 初始化友盟统计
		// 友盟在线参数更新
		MobclickAgent.updateOnlineConfig(MyApplication.appContext);

		// 友盟统计开启加密传输
		AnalyticsConfig.enableEncrypt(true);

		// 不是仅在wifi情况下检查升级
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(MyApplication.appContext);

		// 注册监听签到事件
		findViewById(R.id.sign_layout).setOnClickListener(this);
		
		setBgImage();
	}

	private void setBgImage(){
		ImageView bgIv = (ImageView) findViewById(R.id.backgroud_iv);
		ImageWorker.imageViewFromPath(getResources(), bgIv,
				R.drawable.start_bk,
				ImageWorker.ResizeOptionsEnum.HOME_BG_IMAHGE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_layout:
			Utility.Wechat.requestWechatSign(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 延时判断是否签到
		myHandler.sendEmptyMessageDelayed(MyHandler.HADNLER_SIGN_IN, 500);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The delayed sign-in check is dropped with the page; onResume queues it again.
		myHandler.removeMessages(MyHandler.HADNLER_SIGN_IN);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onSignIn(User user) {
		// Posts the check to the handler instead of calling it directly, so it runs on this
		// handler's thread.
		myHandler.sendEmptyMessage(MyHandler.HADNLER_SIGN_IN);
	}

	@Override
	public void onSignOut() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserCenter.instance().unregisterSign(this);
	}

	private void checkSign() {
		User me = UserCenter.instance().getMe();
		// A non-empty openId means WeChat sign-in already happened, so the login request goes out
		// and this screen closes. An empty or null openId leads to a new WeChat request.
		if (!TextUtils.isEmpty(me.getWechatInfoEntity(this).getOpenId())) {
			UserLoginCenter logoinCenter = new UserLoginCenter(this);
			logoinCenter.userLogin(me.getWechatInfoEntity(this).getOpenId());
			finish();
		} else {
			// 没有微信openId时，请求微信登录
			Utility.Wechat.requestWechatSign(this);
		}
	}

	/**
	 * Keeps only a weak reference to the activity, so queued messages do not hold a destroyed
	 * screen in memory.
	 */
	public static class MyHandler extends Handler {
		public static final int HADNLER_SIGN_IN = 10;
		private final WeakReference<HomeActivity> activity;

		public MyHandler(HomeActivity homeActivity) {
			activity = new WeakReference<HomeActivity>(homeActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeActivity instance = activity.get();
			// If the activity has already been collected, the message is dropped.
			if (instance != null) {
				switch (msg.what) {
				case HADNLER_SIGN_IN:
					instance.checkSign();
					break;
				}
			}
		}
	}

	private boolean isInviteCode() {
		MapSharePreference preference = new MapSharePreference(
				MyApplication.appContext);
		// Returns false when the invite-code flag has never been stored.
		boolean isInvite = preference.getBooleanValue(
				MapSharePreference.SharePreferenceKeyEnum.VERIFY_INVITECODE_KEY, false);
		return isInvite;
	}
}
