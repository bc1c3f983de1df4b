/*
 * Checks a mobile number: a 1 followed by exactly ten more digits.
 */
package com.mivatec.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegUtils {

    /** 1 开头的 11 位手机号 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private RegUtils() {
    }

    /**
     * 是否为合法手机号（1 开头的 11 位数字）
     */
    public static boolean isMobileRight(String mobile) {
        // Null and empty fail before matching; "12345678901" passes, "+8612345678901" fails.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}
