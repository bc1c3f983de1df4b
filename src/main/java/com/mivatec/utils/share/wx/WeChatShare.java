/*
 * Wraps one WeChat IWXAPI for link sharing, login and opening WeChat. getInstantce creates the
 * singleton once and registers the API under the app id stored in preferences. Every other method
 * uses that static api, so getInstantce must run first. Sharing builds a webpage message whose
 * thumbnail is scaled to 150 by 150 and encoded as PNG; when it is larger than 32 KB it is
 * downsampled and re-encoded before the request goes to a chat or to the timeline.
 */
package com.mivatec.utils.share.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.TimeUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @classname 微信分享类
 */
public class WeChatShare {


	/**
	 * Static and assigned only in initWxConfig, so the app id read at first creation stays in use
	 * until initWxConfig runs again.
	 */
	private static IWXAPI api;

	private Context context;

	/**
	 * 缩略图不超过此大小时不再压缩
	 */
	private static final long SIZE_32K = 32 * 1024L;
	/**
	 * Divisor that turns the longer image side into a decode sample size.
	 */
	private static final int SIZE_RATIO_DEFAULT = 75;
	private static WeChatShare instance = null;
	
	private static final int THUMB_SIZE = 150;
	private WeChatShare(Context context) {
		this.context = context;
	}

	public static WeChatShare getInstantce(Context context) {
		if (instance == null) {
			synchronized (WeChatShare.class) {
				if (instance == null) {
					instance = new WeChatShare(context);
					instance.initWxConfig();
				}
			}
		}
		return instance;
	}

	public void initWxConfig() {
        String APPID = PreferenceHelper.getString("appid", "");
		api = WXAPIFactory.createWXAPI(context, APPID, true);
		api.registerApp(APPID);
	}

	public void shareFriendCircle(String url, String title, String desc, Bitmap bitmap) {
		ShareToWx(url, title, desc, bitmap, false);
	}
	public void shareToWeChat(String url, String title, String desc, Bitmap bitmap) {
		ShareToWx(url, title, desc, bitmap, true);
	}

	private void ShareToWx(String url, String title, String desc, Bitmap bitmap, boolean target) {
		WXWebpageObject video = new WXWebpageObject();
		video.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(video);
		// 描述
		msg.title = title;
		msg.description = desc;
		try {
			// A null bitmap or a failed encode is caught below, and the message is then sent
			// without thumbData.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			// Passing true recycles thumb once it is encoded.
			byte[] byteArray = compressImageDisplay(bmpToByteArray(thumb, true));
			msg.thumbData = byteArray;
		} catch (Exception e) {
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("web");
		req.message = msg;
		// True means a chat session, false the friends timeline.
		if (target) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}


	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public byte[] compressImageDisplay(byte[] bytes) {
		try {
			// Null, or anything up to 32768 bytes, passes through unchanged.
			if (bytes == null || SIZE_32K >= bytes.length) {
				return bytes;
			}

			//压缩成png格式，不然压缩不了，且返回值为空。
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

			int quality = 0;
			int sizeRatio = SIZE_RATIO_DEFAULT;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
			if (opt.outWidth > 0 && opt.outHeight > 0) {
				opt.inJustDecodeBounds = false;
				int sizeOut = Math.max(opt.outWidth, opt.outHeight);
				// Division is between ints, so the fraction is dropped before the float. A 150 by
				// 150 thumbnail gives 150 / 75 = 2 and decodes at 75 by 75, while sides under 75
				// give 0, which is raised to 1 below.
				float sampleSize = sizeOut / sizeRatio;
				int size = (int) sampleSize;
				size = (size <= 0) ? 1 : size;
				opt.inSampleSize = size;
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
				return bitmapToBytes(bitmap, format, quality);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Reached when the bounds could not be read or decoding ran out of memory; the caller then
		// stores null as thumbData.
		return null;
	}

	private byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap != null) {
			byte[] bytes = null;
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				// For PNG the quality argument is ignored, so 0 still gives lossless output.
				bitmap.compress(format, quality, baos);
				baos.flush();
				bytes = baos.toByteArray();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bytes;
		}
		return null;
	}

	/**
	 * 将位图以 PNG 格式转为字节数组
	 *
	 * @param bmp 位图
	 * @param needRecycle 转换后是否回收位图
	 * @return 字节数组
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void wechatLogin() {
        String APPID = PreferenceHelper.getString("appid", "");
		SendAuth.Req req = new SendAuth.Req();
		req.openId = APPID;
		req.scope = "snsapi_userinfo";
		// The state is the current formatted time, set fresh for each login request.
		req.state = TimeUtil.getFormatCurrentTime();
		api.sendReq(req);
	}

	public void openWeChat() {
		api.openWXApp();
	}
}
