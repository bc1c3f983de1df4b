/*
 * Second sign-up step: the user picks or shoots a photo, it is cropped and uploaded, and the
 * resulting file URL is forwarded with the nickname and job type to BecomeMivatecThreeAct. Tapping
 * the image opens an ActionSheet, and the chosen option starts a ChoosePicUtil action whose result
 * returns through onActivityResult under the request codes declared here. Crop results lead to
 * uploadFile, which needs an upload token stored under "token"; if none is stored, it fetches one
 * first and then runs again. A successful upload sets headerUrl, and the next button does nothing
 * until that field is set.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ChoosePicUtil;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.QiniuUrlUtil;
import com.mivatec.utils.Tips;
import com.mivatec.views.ActionSheet;
import com.mivatec.views.annotation.ViewInject;

import java.io.File;

import org.json.JSONObject;

public class BecomeMivatecTwoAct extends BaseActivity implements ActionSheet.ActionSheetListener{

	/**
	 * Request codes matched in onActivityResult; they must stay distinct, because the switch picks
	 * the next step by code alone.
	 */
	public static final int PHOTO_CAMARE_FIRST_DATA = 18;
	public static final int PHOTO_CAMARE_SECEND_DATA = 19;
	public static final int PHOTO_GALLERY_DATA = 17;
	public static final int PHOTO_GALLERY_KITKAT_LESS = 20;
	public static final int PHOTO_GALLERY_KITKAT_ABOVE = 21;
	@ViewInject(R.id.tv_become2)
	private TextView tv_become2;
	@ViewInject(R.id.ll_upload_img)
	private ImageView ll_upload_img;
	@ViewInject(R.id.iv_camera)
	private ImageView iv_camera;
	@ViewInject(R.id.tv_info)
	private TextView tv_info;
	/**
	 * Null until an upload completes with info.isOK(); it is written only in the upload callback
	 * and read by the next button.
	 */
	private String headerUrl;
	/**
	 * These strings equal the keys BecomeMivatecOneAct uses in putExtra, so the nickname and job
	 * type arrive under them.
	 */
	public static final String NICKNAME="nickname";
	public static final String JOBTYPE="jobtype";
	
	@Override
	protected int getChildInflateLayout() {
		return R.layout.become_mivatec_2;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("成为厅客（2/3）");
		setSwipeBackEnable(true);
		
		final String nickname=getIntent().getStringExtra(NICKNAME);
		final String jobtype=getIntent().getStringExtra(JOBTYPE);

		tv_become2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing until a successful upload has set headerUrl to a non-empty
				// value.
				if(!(headerUrl==null)&&!headerUrl.equals("")){
					Intent intent=new Intent(BecomeMivatecTwoAct.this,BecomeMivatecThreeAct.class);
					intent.putExtra(BecomeMivatecThreeAct.HEADURL, headerUrl);
					intent.putExtra(BecomeMivatecThreeAct.NICKNAME, nickname);
					intent.putExtra(BecomeMivatecThreeAct.JOBTYPE, jobtype);
					startActivity(intent);
				}
				
				
			}
		});
		ll_upload_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMdialog();
			}
		});
		
	}
	
	private void showMdialog() {
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
		.setCancelButtonTitle("取消")
		.setOtherButtonTitles("拍照", "从手机相册选择")
		.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		actionSheet.dismiss();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionsheet, int index) {
		// index follows the order given to setOtherButtonTitles: 1 is the second title and calls
		// selectPicture, and any other index, here 0, opens the camera.
		if (index == 1) {
			new ChoosePicUtil(this).selectPicture();
		} else {
			new ChoosePicUtil(this).openCamera(PHOTO_CAMARE_FIRST_DATA);
		}
	}
	
	private void uploadFile() throws Exception {
		// A fresh ChoosePicUtil is asked for the file, and the upload sends whatever file it
		// returns.
		File file = new ChoosePicUtil(this).getFile();
		LogHelper.i("SelfCenterAct", file.getPath().toString());

		String _uploadToken = PreferenceHelper.getString("token", "");
		final String uid = PreferenceHelper.getString("uid", "");
		// With no stored token, a new one is fetched and saved, and the upload starts again with it.
		if("".equals(_uploadToken)){
			SelfDataTool.getInstance().getQiNiuToken(false, this, new VolleyCallBack<QiNiutokenRes>() {

				@Override
				public void loadSucceed(QiNiutokenRes result) {
					if(result.getRetCode().equals("000000")){
						PreferenceHelper.putString("token", result.getData().getToken());
						try {
							// The retry starts uploadFile from the beginning, so this time it
							// finds the saved token and goes on to the upload.
							uploadFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else
						Tips.instance.tipShort(result.getRetMsg(), false);
				}

				@Override
				public void loadFailed(VolleyError error) {
					
				}
			});
			return;
		}
		UploadManager uploadManager = new UploadManager();
		// The object key is uid + file name + current millis; for example, uid "42", file
		// "crop.jpg" and time 123456 give "42crop.jpg123456", which keeps repeated uploads of the
		// same file name from colliding. The final null means no upload options.
		uploadManager.put(file, uid+file.getName()+System.currentTimeMillis(), _uploadToken, new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info,JSONObject response) {

				if (info.isOK()) {
					// headerUrl is built from the key the server confirms; the camera icon and
					// hint are hidden, and the uploaded image is shown in the same view the user
					// tapped.
					headerUrl=QiniuUrlUtil.createQiniuFilePath(key);
					iv_camera.setVisibility(View.GONE);
					tv_info.setVisibility(View.GONE);
					ImageLoaderUtil.getImageLoader().displayImage(headerUrl, ll_upload_img);
				}else{
					Tips.instance.tipShort("上传失败", false);
				}
			}
		}, null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picker, camera and crop results are dropped here, so no case below
		// runs for them.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			// The camera result is not uploaded directly: it starts a crop under
			// PHOTO_CAMARE_SECEND_DATA, and that crop's result reaches the upload case below.
			case PHOTO_CAMARE_FIRST_DATA:
				new ChoosePicUtil(this).buildCropFromCamera(PHOTO_CAMARE_SECEND_DATA);
				break;
			case PHOTO_CAMARE_SECEND_DATA:
			try {
				uploadFile();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
			// On this path the gallery returns a content URI, which is cropped as-is and then goes
			// to the upload case.
			case PHOTO_GALLERY_KITKAT_LESS:
				if (data != null) {
					Uri uri = data.getData();
					LogHelper.d("SelfCenterAct", "KITKAT_LESS uri="+uri);
					new ChoosePicUtil(this).cropPicture(uri, PHOTO_CAMARE_SECEND_DATA);
				}
				break;
			// This code uploads without a crop step.
			case PHOTO_GALLERY_DATA:
				try {
					uploadFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Here the URI is first resolved to a file path by getPath, and the crop is given a
			// file URI built from that path.
			case PHOTO_GALLERY_KITKAT_ABOVE: {
				if (data == null || data.getData() == null)
					break;
				Uri uri = data.getData();
				LogHelper.d("SelfCenterAct", "KITKAT_ABOVE uri="+uri);
				String imgPath = new ChoosePicUtil(this).getPath(uri);
				LogHelper.d("SelfCenterAct", "KITKAT_ABOVE imgPath="+imgPath);
				new ChoosePicUtil(this).cropPicture(Uri.fromFile(new File(imgPath)),PHOTO_CAMARE_SECEND_DATA);
				break;
				}
		}
	}
}
