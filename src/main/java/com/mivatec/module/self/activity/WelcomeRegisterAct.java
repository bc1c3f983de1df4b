/*
 * Greets a new user with the avatar and nickname passed in the starting Intent. It then forwards
 * the four received extras to BindMivatecAct or BindPhoneAct, depending on which row is tapped.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.views.CircleImageView;
import com.mivatec.views.annotation.ViewInject;

/**
 * 欢迎来到厅客
 *
 */
public class WelcomeRegisterAct extends BaseActivity {
	@ViewInject(R.id.civ_header)
	private CircleImageView civ_header;
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;
	@ViewInject(R.id.ll_login_vchat)
	private LinearLayout ll_login_vchat;
	@ViewInject(R.id.ll_bind_phone)
	private LinearLayout ll_bind_phone;

	/**
	 * Extra keys read here and passed unchanged to BindMivatecAct and BindPhoneAct.
	 */
	public static final String UNIONID = "unionid";
	public static final String USERIMG = "userImg";
	public static final String NICKNAME = "nickname";
	public static final String USERGENDER = "userGender";
	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_welocome_register;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("欢迎来到厅客");
		setSwipeBackEnable(true);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The extras are read once and captured by both click handlers. A missing extra is null
		// and is forwarded as null, except the gender.
		final String unionid = getIntent().getStringExtra(UNIONID);
		final String userImg = getIntent().getStringExtra(USERIMG);
		final String nickname = getIntent().getStringExtra(NICKNAME);
		final String userGender = getIntent().getStringExtra(USERGENDER);
		ImageLoaderUtil.getImageLoader().displayImage(userImg, civ_header);
		tv_nickname.setText(nickname);

		ll_bind_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeRegisterAct.this, BindMivatecAct.class);
				intent.putExtra(UNIONID, unionid);
				intent.putExtra(NICKNAME, nickname);
				// String.valueOf turns a null gender into the text "null", so the next screen
				// always receives a non-null gender string.
				intent.putExtra(USERGENDER, String.valueOf(userGender));
				intent.putExtra(USERIMG, userImg);
				startActivity(intent);
			}
		});

		// This row opens BindPhoneAct and the other row opens BindMivatecAct. Both carry the same
		// four extras.
		ll_login_vchat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(WelcomeRegisterAct.this, BindPhoneAct.class);
                intent.putExtra(UNIONID, unionid);
                intent.putExtra(NICKNAME, nickname);
                intent.putExtra(USERGENDER, String.valueOf(userGender));
                intent.putExtra(USERIMG, userImg);
				startActivity(intent);
			}
		});
	}
}
