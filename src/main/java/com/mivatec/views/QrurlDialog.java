/*
 * Shows a dialog in the translucent no-title style whose only content is an image loaded from a
 * given QR URL.
 */
package com.mivatec.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.mivatec.R;
import com.mivatec.utils.ImageLoaderUtil;

public class QrurlDialog extends Dialog{
	
	private ImageView mQrurlView;
	private String mQrurl;
	
	public QrurlDialog(Context context, String qrurl) {
		super(context, R.style.Translucent_NoTitle);
		// Only the URL is kept here. The view lookup and image request happen in onCreate, which
		// runs when the dialog is first shown.
		mQrurl = qrurl;
	}
	
	public static void ShowQrurlDialog(Context context, String qrurl) {
		new QrurlDialog(context, qrurl).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrurl_layout);
		findView();
		loadQrUrl();
	}

	private void findView() {
		mQrurlView = (ImageView) findViewById(R.id.qrurl_sv);
	}
	
	private void loadQrUrl() {
		ImageLoaderUtil.getImageLoader().displayImage(mQrurl, mQrurlView);
	}
}
