/*
 * Lets the user edit their nickname. The current value arrives as the NICKNAME intent extra. The
 * title bar's right button sends the trimmed text to modifyUserInfo under the field name
 * "nickname". A reply with retCode "000000" saves the trimmed value to PreferenceHelper and closes
 * the screen; any other retCode shows the server message.
 */
package com.mivatec.module.self.activity;

import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.base.BaseResponse;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.KeybordUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

/**
 * 修改昵称
 */
public class ModifyNicknNmeAct extends BaseActivity {

	/**
	 * Intent extra key for the current nickname; its value equals the preference key written on
	 * success.
	 */
	public static final String NICKNAME = "nickname";

	@ViewInject(R.id.et_nickname)
	private EditText et_nickname;

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_modifynickname;
	}

	@Override
	protected void initViews() {

		showTitleLeftBtn();
		setTitleMiddleText("昵称");
		showTitleRightBtn("", R.drawable.modify_nav_right_selector);
		setSwipeBackEnable(true);

		String nickname = getIntent().getStringExtra(NICKNAME);
		et_nickname.setText(nickname);
		KeybordUtil.setEditTextCursorLocation(et_nickname);

		public_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before the empty check, so spaces alone are rejected with a prompt
				// instead of being sent.
				if ("".equals(et_nickname.getText().toString().trim())) {
                    Tips.instance.tipShort("请输入昵称",false);
				} else {
					String uid = PreferenceHelper.getString("uid", "");
					SelfDataTool.getInstance().modifyUserInfo(true, ModifyNicknNmeAct.this,
							uid, "nickname", et_nickname.getText().toString().trim(),
							new VolleyCallBack<BaseResponse>() {
								@Override
								public void loadSucceed(BaseResponse result) {
									if (result.getRetCode().equals("000000")) {
										// The trimmed value is stored, the same text that was sent
										// to the server.
										PreferenceHelper.putString("nickname", et_nickname.getText().toString().trim());
										Tips.instance.tipShort("修改昵称成功",true);
										finish();
									}else
                                        Tips.instance.tipShort(result.getRetMsg(),false);
								}

								// Network failures show nothing; the screen stays open with the
								// edited text.
								@Override
								public void loadFailed(VolleyError error) {

								}
							});
				}
			}
		});
	}

}
