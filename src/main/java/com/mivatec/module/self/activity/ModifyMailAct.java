/*
 * Lets the user edit their email. The current value arrives as the MAIL intent extra. The title
 * bar's right button sends the trimmed text to modifyUserInfo under the field name "email". A
 * reply with retCode "000000" caches the value in PreferenceHelper, shows a toast and closes the
 * screen.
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
 * 修改邮箱
 */
public class ModifyMailAct extends BaseActivity {

	/**
	 * Intent extra key callers use to pass the current email in for prefilling.
	 */
	public static final String MAIL = "mail";

	@ViewInject(R.id.et_mail)
	private EditText et_mail;

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_modifymail;
	}

	@Override
	protected void initViews() {

		showTitleLeftBtn();
		setTitleMiddleText("邮箱");
		showTitleRightBtn("", R.drawable.modify_nav_right_selector);
		setSwipeBackEnable(true);

		String email = getIntent().getStringExtra(MAIL);
		et_mail.setText(email);
		KeybordUtil.setEditTextCursorLocation(et_mail);

		public_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty. No email format check is made before
				// sending.
				if (et_mail.getText().toString().trim().equals("")) {
					Tips.instance.tipShort("请输入邮箱",false);
				} else {
					// Falls back to an empty uid when none is stored, and the request is still
					// sent.
					String uid = PreferenceHelper.getString("uid", "");
					SelfDataTool.getInstance().modifyUserInfo(true, ModifyMailAct.this,
							uid, "email", et_mail.getText().toString().trim(),
							new VolleyCallBack<BaseResponse>() {
								@Override
								public void loadSucceed(BaseResponse result) {
									if (result.getRetCode().equals("000000")) {
										PreferenceHelper.putString("email", et_mail.getText().toString());
										Tips.instance.tipShort("修改邮箱成功",false);
										finish();
									} else {
                                        // Any other retCode shows the server's own message and
                                        // keeps the screen open for another try.
                                        Tips.instance.tipShort(result.getRetMsg(),false);
                                    }
								}

								// Network failures show nothing and leave the screen open.
								@Override
								public void loadFailed(VolleyError error) {

								}
							});
				}
			}
		});
	}

}
