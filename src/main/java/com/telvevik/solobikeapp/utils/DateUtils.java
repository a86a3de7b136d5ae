/*
 * Formats and parses times in the pattern yyyy-MM-dd HH:mm:ss, using the device's default time
 * zone.
 */
package com.telvevik.solobikeapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式的时间转为秒（自1970年起）
     */
    public static long getStringToDate(String time) {
        try {
            // A new formatter is made for each call, so SimpleDateFormat is never shared. A string
            // that does not match the pattern yields 0.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
