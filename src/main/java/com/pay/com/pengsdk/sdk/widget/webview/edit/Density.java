/*
 * Converts dp to whole pixels using the device's display metrics. For example, 10 dp at density
 * 1.5 gives 15 px, and 3 dp gives 4.5, which rounds to 5.
 */
package com.pay.com.pengsdk.sdk.widget.webview.edit;

import android.content.Context;
import android.util.TypedValue;

/**
 *	Density 类用于dp,px间转换
 */
public class Density {
	
	/**
	 * 通过设备得来的显示密度中获取PX
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dp2px(Context context,float dp){
		float px= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		return Math.round(px);
	}

}
