/*
 * Adapts a raw string callback into a typed one: the response text is parsed into the supplied
 * responser, and the caller's callback gets either that parsed object or an error code and
 * message.
 */
package com.mivatec.http.callback;

import android.text.TextUtils;

import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.mivatec.utils.Utility;

public class HttpCallBack<T extends AbstractResponser> implements Callback<String> {
	private Callback<T> mCallback;
	private T mResponser;
	private final String ERROR_STRING="onSuccess";
	public HttpCallBack(T responser, Callback<T> callback) {
		this.mResponser = responser;
		this.mCallback = callback;
	}

	@Override
	public void onSuccess(String result) {
		boolean isSuccess = false;
		if (!TextUtils.isEmpty(result)) {
			mResponser.parser(result);
			isSuccess = mResponser.isSuccess;
			if (isSuccess) {
				mCallback.onSuccess(mResponser);
				return;
			}
		}
		// Reached for an empty body as well as for a parsed response whose success flag is false;
		// for an empty body the error fields are whatever the responser already held.
		onFailure(null, mResponser.errorCode, mResponser.errorMessage);
	}

	@Override
	public boolean onFailure(Throwable throwable, int errerNo, String errorMsg) {
		// Messages without Chinese text are blanked, so neither the callback nor the toast
		// receives them.
		if (!Utility.Strings.isChinese(errorMsg)) {
			errorMsg = "";
		}
		// 回调未处理时以提示框显示错误信息
		if (!mCallback.onFailure(throwable, errerNo, errorMsg)) {
				 ToastHelper.showNegativeToast(errorMsg);
		}
		return true;
	}
}
