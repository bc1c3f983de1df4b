/*
 * Null-tolerant conversions between epoch milliseconds, Date and formatted text.
 */
package com.mivatec.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * The date of the epoch milliseconds, or null for null.
     */
    public static Date getDateTime(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    /**
     * The date in the given pattern, or "" for null.
     */
    public static String getFormatDateTime(Date date, String pattern) {
        // A new SimpleDateFormat is built on every call because a shared instance is not
        // thread-safe. The default locale decides month and day names.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
