/*
 * Gives the current local time as a fourteen-digit stamp, from year down to second; each call
 * builds its own formatter.
 */
package com.mivatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 当前时间，格式 yyyyMMddHHmmss
     */
    public static String getFormatCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
