/*
 * Shows and edits the signed-in user's profile. Every displayed value comes from PreferenceHelper
 * keys, which are re-read on each resume so that edits made in the nickname and mail screens
 * appear on return. Tapping the avatar opens an action sheet, and camera or gallery results come
 * back through onActivityResult. Camera and older-gallery pictures are cropped first, then
 * uploadFile sends the file to Qiniu, reports the resulting URL to the server through
 * SelfDataTool, and caches it under "headimgurl". An unbound WeChat row starts a login whose code
 * arrives in oauthLogin, which saves it as the "unionid" field and marks the account bound.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.base.BaseResponse;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ChoosePicUtil;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.QiniuUrlUtil;
import com.mivatec.utils.Tips;
import com.mivatec.utils.share.wx.OauthLoginListener;
import com.mivatec.utils.share.wx.WeChatShare;
import com.mivatec.views.ActionSheet;
import com.mivatec.views.CircleImageView;
import com.mivatec.views.annotation.ViewInject;

import java.io.File;

import org.json.JSONObject;

public class UserInfoAct extends BaseActivity implements ActionSheet.ActionSheetListener, OauthLoginListener {
	/**
	 * Request codes matched in onActivityResult. The camera path goes 18 then 19, the gallery
	 * codes 20 and 21 send a crop request that returns on 19, and 17 uploads directly.
	 */
	public static final int PHOTO_GALLERY_DATA = 17;// 处理相册返回
	public static final int PHOTO_CAMARE_FIRST_DATA = 18;// 处理拍照返回
	public static final int PHOTO_CAMARE_SECEND_DATA = 19;// 处理调用裁剪
	public static final int PHOTO_GALLERY_KITKAT_LESS = 20;// 处理低于4.4系统的图库
	public static final int PHOTO_GALLERY_KITKAT_ABOVE = 21;// 处理高于4.4系统的图库

	@ViewInject(R.id.rl_nickname)
	private RelativeLayout rl_nickname;
	@ViewInject(R.id.rl_header)
	private RelativeLayout rl_header;
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;
	@ViewInject(R.id.lv_header_url)
	private CircleImageView lv_header_url;
	@ViewInject(R.id.tv_realname)
	private TextView tv_realname;
	@ViewInject(R.id.rl_vchat)
	private RelativeLayout rl_vchat;
	@ViewInject(R.id.lv_vcaht)
	private ImageView lv_vcaht;
	@ViewInject(R.id.tv_vcaht_bind)
	private TextView tv_vcaht_bind;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.rl_email)
	private RelativeLayout rl_email;
	@ViewInject(R.id.tv_email)
	private TextView tv_email;
	@ViewInject(R.id.view_line)
	private View view_line;
	
	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_userinfo;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		
		view_line.setVisibility(View.GONE);
		setTitleMiddleText("个人信息");
		setSwipeBackEnable(true);
		initData();

		rl_nickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserInfoAct.this,ModifyNicknNmeAct.class);
				intent.putExtra("nickname", tv_nickname.getText().toString().trim());
				startActivity(intent);
			}
		});
		rl_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserInfoAct.this,ModifyMailAct.class);
				// The placeholder "未设置" is shown when no email is stored, so it is left out and
				// ModifyMailAct then receives no "mail" extra.
				if (!tv_email.getText().toString().trim().equals("未设置")) {
					intent.putExtra("mail", tv_email.getText().toString().trim());
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Empty preference values leave the layout's own text in place, except email, which gets the
	 * placeholder. The avatar listener and, for an unbound account, the WeChat row listener are
	 * set again on every call, so repeated calls from onResume replace them rather than stack
	 * them.
	 */
	private void initData() {
		if (!PreferenceHelper.getString("headimgurl", "").equals("")) {
			ImageLoaderUtil.getImageLoader().getImage(PreferenceHelper.getString("headimgurl", ""), lv_header_url, R.mipmap.default_head);
		}
		String nickName=PreferenceHelper.getString("nickname", "");
		if (!nickName.equals("")) {
			tv_nickname.setText(nickName);
		}
		// Only identityStatus "2" recolours the real-name text and replaces it with identityName;
		// any other status keeps the layout's text.
		if (PreferenceHelper.getString("identityStatus", "").equals("2")) {
			tv_realname.setTextColor(Color.parseColor("#7b5c3e"));
			String identityName = PreferenceHelper.getString("identityName", "");
			if (!"".equals(identityName)) {
				tv_realname.setText(identityName);
			}
		}
		if (PreferenceHelper.getString("isBindWechat", "").equals("1")) {
			tv_vcaht_bind.setText("已绑定");
		}else {
			tv_vcaht_bind.setText("未绑定");
			lv_vcaht.setVisibility(View.VISIBLE);
			rl_vchat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WeChatShare.getInstantce(UserInfoAct.this).wechatLogin();
					// Stores this activity as App's listener, typed as OauthLoginListener, so that
					// oauthLogin below can handle the returned code.
					App.getInstance().listener = UserInfoAct.this;
				}
			});
		}
		String phone=PreferenceHelper.getString("telephone", "");
		if (!phone.equals("")) {
			tv_phone.setText(phone);
		}
		
		String email=PreferenceHelper.getString("email", "");
		if (!email.equals("")) {
			tv_email.setText(email);
		}else {
			tv_email.setText("未设置");
		}
		
		rl_header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMdialog();
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	private void showMdialog() {
		// Applies the ActionSheet style to this activity's theme before the sheet is built.
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "从手机相册选择").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			Uri uri;
			switch (requestCode) {
			// A result on 17 is uploaded with no crop step; uploadFile takes the file from
			// ChoosePicUtil, not from the result Intent.
			case PHOTO_GALLERY_DATA:
				try {
					uploadFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_CAMARE_FIRST_DATA:// 处理拍照
				// The camera shot is cropped next, and the crop comes back on 19, which uploads.
				new ChoosePicUtil(UserInfoAct.this).buildCropFromCamera(PHOTO_CAMARE_SECEND_DATA);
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
					new ChoosePicUtil(UserInfoAct.this).cropPicture(uri, PHOTO_CAMARE_SECEND_DATA);
				}
				break;
			// Newer gallery URIs are resolved to a file path and wrapped as a file URI before
			// cropping, whereas older ones are cropped from the URI as returned.
			case PHOTO_GALLERY_KITKAT_ABOVE:
				if (data == null || data.getData() == null)
					break;
				uri = data.getData();
				LogHelper.d("SelfCenterAct", "KITKAT_ABOVE uri=" + uri);
				String imgPath = new ChoosePicUtil(UserInfoAct.this).getPath(uri);
				LogHelper.d("SelfCenterAct", "KITKAT_ABOVE imgPath=" + imgPath);
				new ChoosePicUtil(UserInfoAct.this).cropPicture(Uri.fromFile(new File(imgPath)), PHOTO_CAMARE_SECEND_DATA);
				break;
			default:
				break;
			}

		}
	}
	/**
	 * 文件上传七牛云
	 */
	private void uploadFile() throws Exception {
		File file = new ChoosePicUtil(this).getFile();
		LogHelper.i("SelfCenterAct", file.getPath().toString());
		// An empty token starts an asynchronous request; once it is stored the upload starts again
		// with it.
		String _uploadToken = PreferenceHelper.getString("token", "");
		String uid = PreferenceHelper.getString("uid", "");
		// If the token fetch fails or returns a code other than "000000", the token stays empty
		// and nothing further happens for this upload.
		if ("".equals(_uploadToken)) {
			SelfDataTool.getInstance().getQiNiuToken(false, this, new VolleyCallBack<QiNiutokenRes>() {

				@Override
				public void loadSucceed(QiNiutokenRes result) {
					if (result.getRetCode().equals("000000")) {
						PreferenceHelper.putString("token", result.getData().getToken());
						try {
							uploadFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void loadFailed(VolleyError error) {
				}
			});
			return;
		}
		UploadManager uploadManager = new UploadManager();
		// The key is uid, then the current millis, then the file name. For example, uid "42", time
		// 123 and "crop.jpg" give "42123crop.jpg"; the millis keep one user's successive keys
		// distinct.
		uploadManager.put(file, uid + System.currentTimeMillis() + file.getName(), _uploadToken, new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				LogHelper.e("qiniu", info.toString());
				String headerUrl = QiniuUrlUtil.createQiniuFilePath(key);
				if (!headerUrl.startsWith("http://")) {
					headerUrl = "http://" + headerUrl;
				}
				if (info.isOK()) {
					String uid = PreferenceHelper.getString("uid", "");
					final String finalHeaderUrl = headerUrl;
					// The URL is cached under "headimgurl" and displayed only after the server
					// accepts it with "000000"; otherwise the server's message or a generic
					// failure tip is shown.
					SelfDataTool.getInstance().modifyUserInfo(true, UserInfoAct.this, uid, "headimgurl", headerUrl, new VolleyCallBack<BaseResponse>() {

						@Override
						public void loadSucceed(BaseResponse result) {
							if (result.getRetCode().equals("000000")) {
									PreferenceHelper.putString("headimgurl", finalHeaderUrl);
									ImageLoaderUtil.getImageLoader().displayImage(finalHeaderUrl, lv_header_url);
							} else {
								Tips.instance.tipShort(result.getRetMsg(), false);
							}
						}

						@Override
						public void loadFailed(VolleyError error) {
							Tips.instance.tipShort("上传失败", false);
						}
					});
				} else {
					Tips.instance.tipShort("上传失败", false);
				}

			}
		}, null);
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 1 is the second button, the album; index 0, the camera, and any other index open
		// the camera.
		if (index == 1) {
			// 手机相册选择照片
			new ChoosePicUtil(UserInfoAct.this).selectPicture();
		} else {
			// 拍照
			new ChoosePicUtil(UserInfoAct.this).openCamera(PHOTO_CAMARE_FIRST_DATA);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
		actionSheet.dismiss();
	}

	@Override
	public void oauthLogin(String code) {
		String uid = PreferenceHelper.getString("uid", "");
		SelfDataTool.getInstance().modifyUserInfo(true, this, uid, "unionid", code, new VolleyCallBack<BaseResponse>() {

			@Override
			public void loadSucceed(BaseResponse result) {
				if (result.getRetCode().equals("000000")) {
					PreferenceHelper.putString("isBindWechat", "1");
					tv_vcaht_bind.setText("已绑定");
					lv_vcaht.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void loadFailed(VolleyError error) {
			}
		});
	}
}
