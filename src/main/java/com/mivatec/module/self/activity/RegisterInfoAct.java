/*
 * Finishes a phone sign-up by collecting a nickname, a sex choice and an optional avatar, then
 * registering with the server. The phone number, message id, message code and password key arrive
 * as intent extras and are read once in initViews. Picking an avatar opens an action sheet, which
 * starts a camera or gallery activity; onActivityResult routes each result through cropping to
 * uploadFile. uploadFile puts the image on Qiniu and stores the resulting URL in headerUrl, which
 * the submit handler later sends with the registration request.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.base.BaseResponse;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.domain.RegisterResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ChoosePicUtil;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.QiniuUrlUtil;
import com.mivatec.utils.Tips;
import com.mivatec.views.ActionSheet;
import com.mivatec.views.CircleImageView;
import com.mivatec.views.annotation.ViewInject;

import java.io.File;

import org.json.JSONObject;

public class RegisterInfoAct extends BaseActivity implements ActionSheet.ActionSheetListener {
	@ViewInject(R.id.civ_header)
	private CircleImageView civ_header;
	@ViewInject(R.id.et_nickname)
	private EditText et_nickname;
	@ViewInject(R.id.tv_sumbit_register)
	private TextView tv_sumbit_register;
	@ViewInject(R.id.rb_sex_man)
	private RadioButton rb_sex_man;
	@ViewInject(R.id.rb_sex_woman)
	private RadioButton rb_sex_woman;
	/**
	 * Intent extra keys that the caller must fill; initViews reads all four, and a missing one
	 * leaves its field null.
	 */
	public static final String PHONENUMBER = "phonenum";
	public static final String MESSAGEID = "messageId";
	public static final String MESSAGECODE = "code";
	public static final String PWD = "pwd";
	private String phone;
	private String messageId;
	private String pwdKey;
	private String messageCode;
	/**
	 * Set only by a successful Qiniu upload, so it stays null until an avatar has been uploaded.
	 */
	private String headerUrl;
	/**
	 * Stays at its previous value if neither radio button is checked when submit is pressed.
	 */
	private String sex;
	/**
	 * Request codes matched in onActivityResult; the camera and crop steps pass them to
	 * ChoosePicUtil so their results come back here.
	 */
	public static final int PHOTO_GALLERY_DATA = 17;
	public static final int PHOTO_CAMARE_FIRST_DATA = 18;
	public static final int PHOTO_CAMARE_SECEND_DATA = 19;
	public static final int PHOTO_GALLERY_KITKAT_LESS = 20;
	public static final int PHOTO_GALLERY_KITKAT_ABOVE = 21;

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_register_info;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("注册");
		setSwipeBackEnable(true);
		phone = getIntent().getStringExtra(PHONENUMBER);
		messageId = getIntent().getStringExtra(MESSAGEID);
		messageCode = getIntent().getStringExtra(MESSAGECODE);
		pwdKey = getIntent().getStringExtra(PWD);
		civ_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMdialog();
			}
		});
		tv_sumbit_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String nickname=et_nickname.getText().toString().trim();
				// The nickname is trimmed first, so input made only of spaces is also rejected.
				if("".equals(nickname)){
					Tips.instance.tipShort("请输入昵称", false);
				}else{
					if (rb_sex_man.isChecked()) {
						sex="1";
					}
					// This check runs after the man check, so if both buttons report checked, sex
					// ends up "2".
					if (rb_sex_woman.isChecked()) {
						sex="2";
					}
					// The request goes ahead unless headerUrl is the empty string; a null
					// headerUrl, as before any upload, also passes this test.
					if(!"".equals(headerUrl)){
						SelfDataTool.getInstance().mobileRegister(true, RegisterInfoAct.this, "0", pwdKey, phone,
								messageId, messageCode, "0", DeviceUtil.getDeviceId(RegisterInfoAct.this), "RSA", headerUrl, nickname, sex,new VolleyCallBack<RegisterResult>() {
								@Override
								public void loadSucceed(RegisterResult result) {
									// Only the code "000000" counts as success; any other code
									// shows the server's retMsg instead.
									if (result.getRetCode().equals("000000")) {
										// The whole result object is saved under "userinfo", and
										// each field is also stored as its own string key;
										// SettingAct removes these keys on logout.
										PreferenceHelper.saveObject(RegisterInfoAct.this,"userinfo", result);
										PreferenceHelper.putString("uid", result.getData().getUid());
										PreferenceHelper.putString("merchantHelpUrl", result.getData().getMerchantHelpUrl());
										PreferenceHelper.putString("nickname", result.getData().getNickname());
										PreferenceHelper.putString("wechatId", result.getData().getWechatId());
										PreferenceHelper.putString("identityUrl", result.getData().getIdentityUrl());
										PreferenceHelper.putString("loginIndex", result.getData().getLoginIndex());
										PreferenceHelper.putString("inviteUrl", result.getData().getInviteUrl());
										PreferenceHelper.putString("chatPassWord", result.getData().getChatPassWord());
										PreferenceHelper.putString("isBindWechat", result.getData().getIsBindWechat());
										PreferenceHelper.putString("isMerchant", result.getData().getIsMerchant());
										PreferenceHelper.putString("passwdStatus", result.getData().getPasswdStatus());
										PreferenceHelper.putString("userHelpUrl", result.getData().getUserHelpUrl());
										PreferenceHelper.putString("identityStatus", result.getData().getIdentityStatus());
										PreferenceHelper.putString("headimgurl", result.getData().getHeadimgurl());
										PreferenceHelper.putString("telephone", result.getData().getTelephone());
										PreferenceHelper.putString("chatId", result.getData().getChatId());
										
										// If MainTabAct is not already among the activities App
										// tracks, cleanActivity runs and MainTabAct is started;
										// otherwise popActivity is called.
										if(!App.getInstance().containsAct(MainTabAct.class)){
											App.getInstance().cleanActivity();
											Intent intent = new Intent(RegisterInfoAct.this, MainTabAct.class);
											startActivity(intent);
										}else{
											App.getInstance().popActivity();
										}
									}else{
										Tips.instance.tipShort(result.getRetMsg(), false);
									}
								}
								
								@Override
								public void loadFailed(VolleyError error) {
								}
							});
					}
				}
			}
		});
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		// The sheet is dismissed explicitly here, including when it was cancelled.
		actionSheet.dismiss();

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 1 starts gallery selection; every other index opens the camera with
		// PHOTO_CAMARE_FIRST_DATA, so its result returns to onActivityResult for cropping.
		if (index == 1) {
			new ChoosePicUtil(this).selectPicture();
		} else {
			new ChoosePicUtil(this).openCamera(PHOTO_CAMARE_FIRST_DATA);
		}
	}

	private void showMdialog() {
		// setTheme runs first, so the builder is created while this style is the activity theme.
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从手机相册选择")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored whatever the request code.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			case PHOTO_GALLERY_DATA:
				try {
					uploadFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_CAMARE_FIRST_DATA:
				// A camera shot is not uploaded directly; it is cropped first, and the crop
				// returns with PHOTO_CAMARE_SECEND_DATA, which triggers the upload.
				new ChoosePicUtil(this).buildCropFromCamera(PHOTO_CAMARE_SECEND_DATA);
				break;
			case PHOTO_CAMARE_SECEND_DATA:
				try {
					uploadFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_GALLERY_KITKAT_LESS:
				if (data != null) {
					uri = data.getData();
					LogHelper.d("SelfCenterAct", "KITKAT_LESS uri=" + uri);
					// On this path the returned Uri is cropped directly, without resolving a file
					// path.
					new ChoosePicUtil(this).cropPicture(uri,PHOTO_CAMARE_SECEND_DATA);
				}
				break;
			case PHOTO_GALLERY_KITKAT_ABOVE:
				if (data == null || data.getData() == null)
					break;
				uri = data.getData();
				LogHelper.d("SelfCenterAct", "KITKAT_ABOVE uri=" + uri);
				// Here the Uri is first resolved to a file path, and the crop is built from a file
				// Uri of that path; both gallery paths end in PHOTO_CAMARE_SECEND_DATA.
				String imgPath = new ChoosePicUtil(this).getPath(uri);
				LogHelper.d("SelfCenterAct", "KITKAT_ABOVE imgPath=" + imgPath);
				new ChoosePicUtil(this).cropPicture(Uri.fromFile(new File(imgPath)),PHOTO_CAMARE_SECEND_DATA);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uploads the picked or cropped file to Qiniu with the token stored under "token". The token
	 * refresh below runs asynchronously, and the upload uses the value read before it. A refreshed
	 * token therefore only serves later uploads; with no token stored yet, the upload starts again
	 * once the refreshed one is stored.
	 */
	private void uploadFile() throws Exception {
		File file = new ChoosePicUtil(this).getFile();
		LogHelper.i("SelfCenterAct", file.getPath().toString());
		final String _uploadToken = PreferenceHelper.getString("token", "");
		final String uid = PreferenceHelper.getString("uid", "");
		SelfDataTool.getInstance().getQiNiuToken(false, RegisterInfoAct.this,
				new VolleyCallBack<QiNiutokenRes>() {
					@Override
					public void loadSucceed(QiNiutokenRes result) {
						if (result.getRetCode().equals("000000")) {
							PreferenceHelper.putString("token", result.getData().getToken());
							if ("".equals(_uploadToken)) {
								try {
									uploadFile();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					@Override
					public void loadFailed(VolleyError error) {
					}
				});
		if ("".equals(_uploadToken))
			return;
		UploadManager uploadManager = new UploadManager();
		// The key joins uid, the current time in milliseconds and the file name, e.g. uid "42",
		// time 1234 and "a.jpg" give "421234a.jpg", so repeated uploads of the same file get
		// different keys.
		uploadManager.put(file, uid + System.currentTimeMillis() + file.getName(), _uploadToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						LogHelper.e("qiniu", info.toString());
						// headerUrl changes only when the upload succeeded.
						if (info.isOK()) {
							headerUrl=QiniuUrlUtil.createQiniuFilePath(key);
							final String uid = PreferenceHelper.getString("uid", "");
							// The new URL is also sent to the server as the "headimgurl" field for
							// the stored uid; the local copy and the displayed image change only
							// when that call returns "000000".
							SelfDataTool.getInstance().modifyUserInfo(true, RegisterInfoAct.this, uid, "headimgurl",headerUrl, new VolleyCallBack<BaseResponse>() {
										@Override
										public void loadSucceed(BaseResponse result) {
											if (result.getRetCode().equals("000000")) {
												PreferenceHelper.putString("headimgurl",headerUrl);
												ImageLoaderUtil.getImageLoader().displayImage(headerUrl, civ_header);
											}
										}
										@Override
										public void loadFailed(VolleyError error) {
											Tips.instance.tipShort("上传失败",false);
										}
									}
							);
						}else{
							Tips.instance.tipShort("上传失败",false);
						}
					}
				}, null);
	}
	
}
