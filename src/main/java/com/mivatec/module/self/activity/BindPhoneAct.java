/*
 * Binds a phone number for a user who arrives with unionid, image, nickname and gender extras. The
 * get-code view requests a verification code and starts a 60-second countdown, and the messageId
 * in the response is kept in a field. Submit sends the phone, code, that messageId and the extras
 * to vChatRegister. On a retCode of "000000" many profile fields are saved to preferences, a
 * splash request refreshes uid, token and isNeedUpgrade, and the user is taken to MainTabAct or
 * returned to it.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.home.domain.SplashResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.module.self.domain.BindPhoneResult;
import com.mivatec.module.self.domain.ResultCodeResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

public class BindPhoneAct extends BaseActivity {

	@ViewInject(R.id.et_phone_num)
	private EditText et_phone_num;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_getcode)
	private TextView tv_getcode;
	@ViewInject(R.id.tv_sumbit)
	private TextView tv_sumbit;
	/**
	 * Built at the end of initViews; the click listeners only run after initViews returns, so it
	 * is set by the time either one uses it.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Stays empty until getCode succeeds; submit sends the current value even if no code request
	 * has succeeded.
	 */
	private String messageId = "";
	public static final String UNIONID = "unionid";
	public static final String USERIMG = "userImg";
	public static final String NICKNAME = "nickname";
	public static final String USERGENDER = "userGender";

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_bind_phone;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("绑定手机号");
		setSwipeBackEnable(true);

		final String unionid = getIntent().getStringExtra(UNIONID);
		final String userImg = getIntent().getStringExtra(USERIMG);
		final String nickname = getIntent().getStringExtra(NICKNAME);
		final String userGender = getIntent().getStringExtra(USERGENDER);

		tv_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_phone_num.getText().toString().trim().equals("")) {
					Tips.instance.tipShort("请输入手机号", false);
				} else {
					// The countdown starts before the request and runs whatever the response is;
					// its onTick makes the view unclickable, so repeat taps are blocked for 60
					// seconds.
					mCountDownTimer.start();
					SelfDataTool.getInstance().getCode(
							true,
							BindPhoneAct.this,
							et_phone_num.getText().toString().trim(),
							DeviceUtil.getDeviceId(BindPhoneAct.this),
							new VolleyCallBack<ResultCodeResult>() {

								@Override
								public void loadSucceed(ResultCodeResult result) {
									if (result.getRetCode().equals("000000")) {
										Tips.instance.tipShort("获取验证码成功", true);
										// A later successful request replaces the messageId, so
										// submit always pairs the code with the newest request.
										messageId = result.getData()
												.getMessageId();
									} else {
										Tips.instance.tipShort(result
												.getRetMsg(), false);
									}
								}

								@Override
								public void loadFailed(VolleyError error) {

								}
							});
				}

			}
		});

		tv_sumbit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_phone_num.getText().toString().trim().equals("")) {
					Tips.instance.tipShort("请输入手机号", false);
				} else if (et_code.getText().toString().trim().equals("")) {
					Tips.instance.tipShort("请输入验证码", false);
				} else {
					final String phone = et_phone_num.getText().toString()
							.trim();
					final String code = et_code.getText().toString().trim();
					// Arguments are positional: "1", "0", "RSA" and the three empty strings are
					// fixed values, and the order of the extras and inputs must match the
					// parameter order of vChatRegister.
					SelfDataTool.getInstance().vChatRegister(
							true,
							BindPhoneAct.this,
							"1",
							phone,
							messageId,
							code,
							"0",
							DeviceUtil.getDeviceId(BindPhoneAct.this),
							"RSA",
							unionid,
							nickname,
							userImg,
							"",
							"",
							"",
							userGender,
							new VolleyCallBack<BindPhoneResult>() {

								@Override
								public void loadSucceed(BindPhoneResult result) {
									if (result.getRetCode().equals("000000")) {
										// The whole result is saved as an object under "userinfo",
										// and its fields are also saved one by one under the keys
										// below.
										PreferenceHelper.saveObject(
												BindPhoneAct.this,
												"userinfo", result);
										PreferenceHelper.putString(
												"uid", result.getData()
														.getUid());
										PreferenceHelper
												.putString(
														"merchantHelpUrl",
														result.getData()
																.getMerchantHelpUrl());
										PreferenceHelper.putString(
												"nickname", result
														.getData()
														.getNickname());
										PreferenceHelper.putString(
												"wechatId", result
														.getData()
														.getWechatId());
										PreferenceHelper.putString(
												"identityUrl", result
														.getData()
														.getIdentityUrl());
										PreferenceHelper
												.putString(
														"loginIndex",
														result.getData()
																.getLoginIndex());
										PreferenceHelper.putString(
												"inviteUrl", result
														.getData()
														.getInviteUrl());
										PreferenceHelper
												.putString(
														"chatPassWord",
														result.getData()
																.getChatPassWord());
										PreferenceHelper.putString(
												"isBindWechat", result
														.getData()
														.getIsBindWechat());
										PreferenceHelper.putString(
												"isMerchant", result
														.getData()
														.getIsMerchant());
										PreferenceHelper
												.putString(
														"passwdStatus",
														result.getData()
																.getPasswdStatus());
										PreferenceHelper.putString(
												"userHelpUrl", result
														.getData()
														.getUserHelpUrl());
										PreferenceHelper.putString(
												"identityStatus",
												result.getData()
														.getIdentityStatus());
										PreferenceHelper.putString(
												"headimgurl", result
														.getData()
														.getHeadimgurl());
										PreferenceHelper.putString(
												"telephone", result
														.getData()
														.getTelephone());
										PreferenceHelper.putString(
												"chatId", result
														.getData().getChatId());

										// These are read back from the values just stored, so they
										// come from this response.
										final String uid = PreferenceHelper
												.getString("uid", "");
										final String loginIndex = PreferenceHelper
												.getString("loginIndex",
														"");
										// The splash request is asynchronous and not awaited, so
										// the navigation below runs at once, and its preference
										// writes can land after MainTabAct has started.
										HomeDataTool.getInstance()
												.getFlashingScreen(
														false,
														BindPhoneAct.this,
														uid, loginIndex, "0",
														new VolleyCallBack<SplashResult>() {

															@Override
															public void loadSucceed(
																	SplashResult result) {
																if (result
																		.getRetCode()
																		.equals("000000")) {
																	// uid, token and isNeedUpgrade are overwritten only
																	// when the captured uid is non-empty.
																	if (!uid.equals("")) {
																		PreferenceHelper
																				.putString(
																						"uid",
																						result.getData()
																								.getUid());
																		PreferenceHelper
																				.putString(
																						"token",
																						result.getData()
																								.getToken());
																		PreferenceHelper
																				.putString(
																						"isNeedUpgrade",
																						result.getData()
																								.getIsNeedUpgrade());
																	}
																}
															}

															@Override
															public void loadFailed(
																	VolleyError error) {

															}
														});
										// 判断是主界面是否已经被打开了
										if (!App.getInstance().containsAct(
												MainTabAct.class)) {
											// With no MainTabAct in App's list, the list is
											// cleaned and a new MainTabAct is started; otherwise
											// popActivity is called in its place.
											App.getInstance().cleanActivity();
											startActivity(new Intent(
													BindPhoneAct.this,
													MainTabAct.class));
										} else {
											App.getInstance().popActivity();
										}

									} else {
										Tips.instance.tipShort(
												result.getRetMsg(), false);
									}
								}

								@Override
								public void loadFailed(VolleyError error) {

								}
							});
				}
			}
		});

		// Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left, so
		// 59400 ms shows "59", and onFinish makes the view clickable again with the retry label.
		mCountDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_getcode.setClickable(false);
				tv_getcode.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				tv_getcode.setClickable(true);
				tv_getcode.setText("再次获取");
			}
		};
	}
}
