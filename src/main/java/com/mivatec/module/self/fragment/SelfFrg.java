/*
 * Drives a personal-center screen whose state comes from values stored through PreferenceHelper: a
 * non-empty "uid" marks a logged-in user, "identityStatus" picks which real-name views show, and
 * "headimgurl" feeds the avatar. initViews hides the shared title, fills the views once through
 * initData and wires the click handlers. onResume repeats the refresh with explicit else branches,
 * so a changed login state shows when the screen returns. Clicks open other activities, open a web
 * page in ServiceDetailsAct with "url" and "title" extras, or show a two-button dialog handled by
 * one of the two listener fields.
 */
package com.mivatec.module.self.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.BaseFragment;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.module.self.activity.OrderListAct;
import com.mivatec.module.self.activity.SettingAct;
import com.mivatec.module.self.activity.UserInfoAct;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.TelephonyUtils;
import com.mivatec.utils.share.wx.WeChatShare;
import com.mivatec.views.CircleImageView;
import com.mivatec.views.CustomIOSDialog;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.ServiceDetailsAct;

/**
 * 个人中心
 */
public class SelfFrg extends BaseFragment {
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.view_line)
	private View view_line;
	@ViewInject(R.id.civ_header)
	private CircleImageView civ_header;
	@ViewInject(R.id.tv_vchat)
	private TextView tv_vchat;
	@ViewInject(R.id.rl_setting)
	private RelativeLayout rl_setting;
	@Override
	protected int getChildInflateLayout() {
		// Layout resource handed to BaseFragment; the ids in the @ViewInject annotations on the
		// fields refer to views in this layout.
		return R.layout.frg_self;
	}

	@ViewInject(R.id.tv_realname)
	private TextView tv_realname;
	@ViewInject(R.id.tv_phone_number)
	private TextView tv_phone_number;
	@ViewInject(R.id.tv_login)
	private TextView tv_login;
	@ViewInject(R.id.ll_order)
	private LinearLayout ll_order;
	@ViewInject(R.id.ll_help)
	private LinearLayout ll_help;
	@ViewInject(R.id.ll_please)
	private LinearLayout ll_please;
	@ViewInject(R.id.ll_realname)
	private LinearLayout ll_realname;
	@ViewInject(R.id.rl_vchat)
	private RelativeLayout rl_vchat;
	@ViewInject(R.id.tv_hasRealName)
	private TextView tv_hasRealName;
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;

	@Override
	protected void initViews() {
		// INVISIBLE rather than GONE hides the inherited title but keeps its space in the layout.
		public_title.setVisibility(View.INVISIBLE);
		view_line.setVisibility(View.GONE);
		initData();
		rl_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows the number currently displayed, and dialogButtonClickListener
				// reads the same TextView again when the user confirms, so both use the text at
				// click time.
				CustomIOSDialog.Builder builder = new CustomIOSDialog.Builder(getActivity());
				builder.setMessage(tv_phone_number.getText().toString().trim());
				builder.setPositiveButton("确定", dialogButtonClickListener);
				builder.setNegativeButton("取消", dialogButtonClickListener);
				builder.create().show();
			}
		});

		civ_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A stored uid that is empty or absent (default "") means no logged-in user, so
				// the avatar leads to login instead of the profile screen.
				if (PreferenceHelper.getString("uid", "").equals("")){
					Intent intent = new Intent(getActivity(), LoginTypeAct.class);
					startActivity(intent);
				}else {
					startActivity(new Intent(getActivity(), UserInfoAct.class));
				}

			}
		});

		rl_vchat.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// This is android.text.ClipboardManager, whose setText stores plain text; the
				// copied value is the trimmed text of tv_vchat.
				ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(tv_vchat.getText().toString().trim());
				CustomIOSDialog.Builder builder = new CustomIOSDialog.Builder(getActivity());
				builder.setMessage("示例微信公众号已复制到剪切板，是否前往微信进行搜索关注？");
				builder.setPositiveButton("前往微信", vChatDialogButtonClickListener);
				builder.setNegativeButton("稍后再说", vChatDialogButtonClickListener);
				builder.create().show();
			}
		});

		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginTypeAct.class);
				startActivity(intent);
			}
		});

		// 实名认证
		tv_realname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no identityUrl has been stored the click does nothing.
				final String realNameUrl = PreferenceHelper.getString("identityUrl","");
				if (!realNameUrl.equals("")){
					Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
					intent.putExtra("url",realNameUrl);
					intent.putExtra("title","实名认证");
					startActivity(intent);
				}
			}
		});

		// 帮助
		ll_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The config is read again on each click; a missing object or an empty help URL
				// makes the click do nothing.
				ConfigResult configResult = (ConfigResult) PreferenceHelper.readObject(getActivity(), "config");
				if (configResult != null && !"".equals(configResult.getData().getUserHelpUrl())) {
					Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
					intent.putExtra("url",configResult.getData().getUserHelpUrl());
					intent.putExtra("title","帮助");
					startActivity(intent);
				}
			}
		});

		// 邀请好友
		ll_please.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfigResult configResult = (ConfigResult) PreferenceHelper.readObject(getActivity(), "config");
				// The ternary turns a missing config into "", so the check below skips navigation
				// instead of dereferencing null.
				String inviteUrl = configResult == null ? "" : configResult.getData().getInviteUrlPrefix();
				if (configResult != null && !inviteUrl.equals("")){
					Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
					intent.putExtra("url",inviteUrl);
					intent.putExtra("title","邀请好友");
					startActivity(intent);
				}
			}
		});

		// 订单
		ll_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same login rule as the avatar: an empty uid sends the user to login first.
				if (!PreferenceHelper.getString("uid", "").equals("")){
					startActivity(new Intent(getActivity(), OrderListAct.class));
				}else {
					startActivity(new Intent(getActivity(), LoginTypeAct.class));
				}
			}
		});

		// 点击设置条目进入到设置页面
		rl_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到设置页面
				Intent intent = new Intent(getActivity(), SettingAct.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * One-time fill with no else branches for the nickname and ll_realname: it only turns them on
	 * and never hides them itself. tv_hasRealName is set in both directions.
	 */
	private void initData() {
		//昵称
		if (!PreferenceHelper.getString("uid", "").equals("")){
			tv_login.setVisibility(View.GONE);
			tv_nickname.setVisibility(View.VISIBLE);
			tv_nickname.setText(PreferenceHelper.getString("nickname",""));
		}
		//实名认证
		if (PreferenceHelper.getString("identityStatus","").equals("0")){
			ll_realname.setVisibility(View.VISIBLE);
		}
		if (PreferenceHelper.getString("identityStatus","").equals("2")){
			tv_hasRealName.setVisibility(View.VISIBLE);
		}else {
			tv_hasRealName.setVisibility(View.GONE);
		}
		// The avatar is loaded only when a URL is stored; otherwise the view keeps what the layout
		// gives it.
		if (!PreferenceHelper.getString("headimgurl","").equals("")){
			ImageLoaderUtil.getImageLoader().getImage(PreferenceHelper.getString("headimgurl",""),civ_header,R.mipmap.default_head);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads every preference key each time the fragment resumes, for example after
		// returning from LoginTypeAct, so an empty uid restores the login button and hides the
		// nickname.
		if (!PreferenceHelper.getString("uid", "").equals("")){
			tv_login.setVisibility(View.GONE);
			tv_nickname.setVisibility(View.VISIBLE);
			tv_nickname.setText(PreferenceHelper.getString("nickname",""));
		}else {
			// This hide is followed by the identityStatus check below, which sets tv_hasRealName
			// again in either case.
			tv_hasRealName.setVisibility(View.GONE);
			tv_login.setVisibility(View.VISIBLE);
			tv_nickname.setVisibility(View.GONE);
		}
		//实名认证
		if (PreferenceHelper.getString("identityStatus","").equals("2")){
			tv_hasRealName.setVisibility(View.VISIBLE);
		}else {
			tv_hasRealName.setVisibility(View.GONE);
		}
		// Status "0" shows the real-name entry; other values hide it. For example, "2" leaves the
		// badge visible and the entry hidden.
		if (PreferenceHelper.getString("identityStatus","").equals("0")){
			ll_realname.setVisibility(View.VISIBLE);
		}else {
			ll_realname.setVisibility(View.GONE);
		}
		// Both branches pass the stored value, which may be "", together with
		// R.mipmap.default_head to the image loader.
		if (!PreferenceHelper.getString("headimgurl","").equals("")){
			ImageLoaderUtil.getImageLoader().getImage(PreferenceHelper.getString("headimgurl",""),civ_header,R.mipmap.default_head);
		}else {
			ImageLoaderUtil.getImageLoader().getImage(PreferenceHelper.getString("headimgurl",""),civ_header,R.mipmap.default_head);
		}
	}

	/**
	 * Positive dials the number shown in tv_phone_number through TelephonyUtils and then
	 * dismisses; negative only dismisses; other button codes leave the dialog open.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					TelephonyUtils.callPhone(getActivity(), tv_phone_number
							.getText().toString().trim());
					dialog.dismiss();
					break;

				case Dialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Positive opens WeChat through the WeChatShare instance for this activity after the account
	 * text was copied; negative only dismisses.
	 */
	private DialogInterface.OnClickListener vChatDialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case Dialog.BUTTON_POSITIVE:
					WeChatShare.getInstantce(getActivity()).openWeChat();
					dialog.dismiss();
					break;

				case Dialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
}
