/*
 * Formats a millisecond epoch timestamp as a year-month-day string, using the device's default
 * locale and time zone.
 */
package com.velvidex.a.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 时间戳（毫秒）转 yyyy-MM-dd
     */
    public static String timestampToDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timestamp));
    }
}
