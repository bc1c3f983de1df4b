/*
 * First registration step: collects phone number, SMS code and password and hands them to
 * RegisterInfoAct without registering anything itself. The code button checks the number, starts a
 * 60-second countdown and requests a code, keeping the returned messageId; the submit button
 * checks that each field is filled, encrypts the password with RSAUtil and passes everything on as
 * intent extras.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.ResultCodeResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.RSAUtil;
import com.mivatec.utils.RegUtils;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

public class PhoneRegisterAct extends BaseActivity {
	@ViewInject(R.id.et_phone_num)
	private EditText et_phone_num;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.tv_get_code)
	private TextView tv_get_code;
	@ViewInject(R.id.tv_sumbit_register)
	private TextView tv_sumbit_register;
	@ViewInject(R.id.lv_eye)
	private ImageView lv_eye;

	/**
	 * Set by the latest successful code request and forwarded unchanged on submit; it starts as an
	 * empty string.
	 */
	private String messageId = "";
	/**
	 * True while the password is masked; each eye tap flips it together with the icon and the
	 * transformation method.
	 */
	private boolean flag = true;
	private CountDownTimer mCountDownTimer;

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_phone_register;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("注册");
		setSwipeBackEnable(true);
		lv_eye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					flag = false;
					lv_eye.setBackgroundResource(R.mipmap.ic_login_preview);
					et_pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					flag = true;
					lv_eye.setBackgroundResource(R.mipmap.ic_login_hide);
					et_pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		tv_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!RegUtils.isMobileRight(et_phone_num.getText().toString()
						.trim())) {
					Tips.instance.tipShort("请输入正确的手机号", false);
				} else {
					if(et_phone_num.getText().toString().trim().equals("")){
						Tips.instance.tipShort("请输入手机号", false);
					}else{
					// The countdown starts before the request is sent and runs to the end whatever
					// the response. mCountDownTimer is assigned further down in initViews, and
					// clicks only arrive after initViews has returned.
					mCountDownTimer.start();
					SelfDataTool.getInstance().getCode(
							true,
							PhoneRegisterAct.this,
							et_phone_num.getText().toString().trim(),
							DeviceUtil.getDeviceId(PhoneRegisterAct.this),
							new VolleyCallBack<ResultCodeResult>() {

								@Override
								public void loadSucceed(ResultCodeResult result) {
									// Only a "000000" return code stores messageId; any other code
									// shows the server's message, and a network failure shows
									// nothing.
									if (result.getRetCode().equals("000000")) {
										Tips.instance.tipShort(
												"获取验证码成功", true);
										messageId = result.getData()
												.getMessageId();
									} else {
										Tips.instance.tipShort(
												result.getRetMsg(), false);
									}
								}

								@Override
								public void loadFailed(VolleyError error) {

								}
							});
				}}
			}
		});
		tv_sumbit_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = et_phone_num.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				String pwd = et_pwd.getText().toString().trim();
				if (phone.equals("")) {
					Tips.instance.tipShort("请输入手机号", false);
				}else if (code.equals("")) {
					Tips.instance.tipShort("请输入验证码", false);
				} else if (pwd.equals("")) {
					Tips.instance.tipShort("请输入密码", false);
				} else {
					// The password is trimmed before encryption, so leading or trailing spaces are
					// dropped, and only the encrypted form leaves this screen.
					String pwdKey = RSAUtil.encryptByPublicKey(pwd);
					Intent intent = new Intent(PhoneRegisterAct.this,
							RegisterInfoAct.class);
					intent.putExtra("phonenum", phone);
					intent.putExtra("messageId", messageId);
					intent.putExtra("code", code);
					intent.putExtra("pwd", pwdKey);
					startActivity(intent);
				}
			}
		});

		// Sixty seconds in one-second ticks; the button stays unclickable while it counts.
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tv_get_code.setClickable(false);
				// Whole seconds left by integer division, e.g. 59400 ms shows "59".
				tv_get_code.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				tv_get_code.setClickable(true);
				tv_get_code.setText("再次获取");
			}
		};
	}
}
