/*
 * Final sign-up step: it reads the head image URL, nickname and job type that BecomeMivatecTwoAct
 * put in the intent and sends them to SelfDataTool.openMerchant together with the stored uid. The
 * submit view sends the trimmed digest text, and the right title button sends an empty digest in
 * its place. On a retCode of "000000" the returned uid and merchantCode are written to
 * preferences, App.cleanActivity is called and the screen finishes; any other code shows the
 * server's retMsg.
 */
package com.mivatec.module.self.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.BecomeMivatecResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

public class BecomeMivatecThreeAct extends BaseActivity {

	/**
	 * These key strings must match the extras BecomeMivatecTwoAct puts when it starts this screen.
	 */
	public static final String NICKNAME="nickname";
	public static final String JOBTYPE="jobtype";
	public static final String HEADURL="headurl";
	@ViewInject(R.id.et_digest)
	private EditText et_digest;
	@ViewInject(R.id.tv_becomde3)
	private TextView tv_becomde3;
	
	@Override
	protected int getChildInflateLayout() {
		return R.layout.become_mivatec_3;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		showTitleRightBtn("跳过", 0);
		setTitleMiddleText("成为厅客（3/3）");
		setSwipeBackEnable(true);
		
		// The extras are read once, here, and captured by both click listeners below; an extra
		// that was never put comes back as null and is sent as such.
		final String headUrl=getIntent().getStringExtra(HEADURL);
		final String nickname=getIntent().getStringExtra(NICKNAME);
		final String jobtype=getIntent().getStringExtra(JOBTYPE);
		
		tv_becomde3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// uid is read at click time, not in initViews, so the request carries whatever
				// value is stored when the user taps.
				final String uid=PreferenceHelper.getString("uid", "'");
				SelfDataTool.getInstance().openMerchant(true, BecomeMivatecThreeAct.this,
						uid, "", nickname, jobtype, headUrl, et_digest.getText().toString().trim(), new VolleyCallBack<BecomeMivatecResult>() {

							@Override
							public void loadSucceed(BecomeMivatecResult result) {
								if(result.getRetCode().equals("000000")){
									// The returned uid overwrites the stored one, so every later
									// read of "uid" gets the value from this response.
									PreferenceHelper.putString("uid", result.getData().getUid());
									PreferenceHelper.putString("merchantCode",result.getData().getMerchantCode());
									App.getInstance().cleanActivity();
									finish();
								}else{
									Tips.instance.tipShort(result.getRetMsg(), false);
								}
							}

							@Override
							public void loadFailed(VolleyError error) {
								
							}
						});
				
			}
		});
		
		// public_title_right comes from BaseActivity. This path repeats the submit request with an
		// empty digest, and its callback is a copy of the one above, so any change to success or
		// error handling has to be made in both places.
		public_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String uid=PreferenceHelper.getString("uid", "'");
				SelfDataTool.getInstance().openMerchant(true, BecomeMivatecThreeAct.this,
						uid, "", nickname, jobtype, headUrl, "", new VolleyCallBack<BecomeMivatecResult>() {

							@Override
							public void loadSucceed(BecomeMivatecResult result) {
								if(result.getRetCode().equals("000000")){
									PreferenceHelper.putString("uid", result.getData().getUid());
									PreferenceHelper.putString("merchantCode",result.getData().getMerchantCode());
									App.getInstance().cleanActivity();
									finish();
								}else{
									Tips.instance.tipShort(result.getRetMsg(), false);
								}
							}

							@Override
							public void loadFailed(VolleyError error) {
								
							}
						});
				
			}
		});
	}


}
