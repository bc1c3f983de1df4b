/*
 * Screen width and dp-to-pixel conversion, both read from the Context's display metrics.
 */
package com.mivatec.utils;

import android.content.Context;

/**
 * 尺寸工具
 */
public class DimensUtil {

    private DimensUtil() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the result: 10dp at density 1.5 gives 15.5, cast
        // to 15, and 3dp gives 5.
        return (int) (dpValue * density + 0.5f);
    }
}
