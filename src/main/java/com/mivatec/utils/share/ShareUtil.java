/*
 * Shares text through system apps using a lazily created singleton that keeps the first Context it
 * was given. Its helpers start either an SMS compose intent with the text as the message body or a
 * mailto intent with the text as the subject, and show a short tip when no app can handle the
 * intent.
 */
package com.mivatec.utils.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivatec.utils.Tips;

/**
 * @classname 分享类
 */
public class ShareUtil {
	private Context context;
	private static ShareUtil instance = null;

	private ShareUtil(Context context) {
		this.context = context;
	}

	public static ShareUtil getInstantce(Context context) {
		if (instance == null) {
			synchronized (ShareUtil.class) {
				if (instance == null) {
					instance = new ShareUtil(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 直接用系统自带的短信接口进行分享
	 * @param datas 分享的数据
	 */
	private void shareLinkToMsg(String datas) {
		try {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", datas);
			intent.setType("vnd.android-dir/mms-sms");
			context.startActivity(intent);
			
		} catch (Exception e) {
			Tips.instance.tipShort("请检查是否支持短信发送", false);
		}
	}

	/**
	 * 直接用系统自带的邮件接口进行分享
	 * @param datas 分享的数据
	 */
	private void sendMail(String datas) {

		try {

			// The mailto URI has no recipient, so the user picks one in the mail app.
			Uri uri = Uri.parse("mailto:");

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, datas);
			context.startActivity(emailIntent);

		} catch (Exception e) {
			Tips.instance.tipShort("请检查是否安装邮件客户端", false);
		}
	}
	
}
