/*
 * Lets a page pick an image from the gallery and receive its uploaded URL. getLocalImage stores
 * the page's callback name and opens the gallery. The constructor registers this object with the
 * JS interface so the gallery's onActivityResult reaches it; there a dialog is shown, the picked
 * path is resolved through Utility and uploaded. HeadImageCallback then sends {"imageURL": url}
 * back through callJs.
 */
package com.mivatec.webview.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.webview.ResParam;
import com.mivatec.utils.Utility;
import com.mivatec.webview.jsmethods.impl.JsMethodsInterface;
import com.mivatec.widget.SelectPhotoHelper;

public class WebViewImageHellper implements JsMethodsInterface.JavaScriptMethodsCallback {

	private final int IMAGE_TYPE_IMAGE_COVER = 1;
	private final String IMAGE_URL = "imageURL";

	private final String DATA = "data";
	/**
	 * Static, so the latest getLocalImage callback is shared by every instance.
	 */
	private static String mSuccessCallback;
	private static String mPicPath;
	private JsMethodsInterface mJsMethodsInterface;
	private Activity mActivity;
	private ProgressDlg mProgressDlg;

	public WebViewImageHellper(Activity activity, JsMethodsInterface javaScriptInterface) {

		javaScriptInterface.setJavaScriptMethodsCallback(this);
		mJsMethodsInterface = javaScriptInterface;
		mActivity = activity;
		mProgressDlg = new ProgressDlg(mActivity);
	}

	/**
	 * 从本地获取图片
	 * 
	 * @param resParam
	 */
	public void getLocalImage(final ResParam resParam) {
		mSuccessCallback = resParam.callback;
		SelectPhotoHelper.openGallery(mActivity, SelectPhotoHelper.GalleryMode.LOW_QUALITY_MODE,
				SelectPhotoHelper.DEFAULT_MAX_COUNT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			// Any OK result shows the dialog and uploads, whatever the requestCode.
			mProgressDlg.show();
			final String path = Utility.getImagePath(requestCode, data,
					mPicPath);
			Utility.submitImage(mProgressDlg, path, new HeadImageCallback());

		}
	}

	@Override
	public void onStop() {

	}

	protected class HeadImageCallback implements Utility.SaveImageCallback {

		@Override
		public void done(final String url, AVException e) {
			// An empty url means the page gets no callback, but the dialog is still dismissed
			// below.
			if (!TextUtils.isEmpty(url)) {
				final JSONObject jo = new JSONObject();
				final JSONObject imageJo = new JSONObject();
				imageJo.put(IMAGE_URL, url);
				mJsMethodsInterface.callJs(mSuccessCallback, imageJo.toString());
			}
			mProgressDlg.dismiss();
		}
	}

}
