/*
 * Converts time strings between the platform's compact patterns and display patterns, falling back
 * to the input when it does not match.
 */
package com.taltalio.medicare.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The caller supplies the pattern; SimpleDateFormat is not thread-safe, so one shared instance
     * must not be used from several threads.
     */
    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 月份 yyyyMM 转为 yyyy年MM月，格式不符时原样返回
     */
    public static String getDbDateToDefine(String month) {
        return convert(month, "yyyyMM", "yyyy年MM月");
    }

    /**
     * 日期时间 yyyyMMddHHmmss 转为 yyyy-MM-dd HH:mm:ss，格式不符时原样返回
     */
    public static String getDbDateToDefine1Time1(String dateTime) {
        return convert(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }

    private static String convert(String value, String from, String to) {
        // Null or blank input yields an empty string, not the input.
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        try {
            // Formatters are created per call, so no instance is shared between threads.
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over; text trailing a valid prefix is still ignored by parse.
            in.setLenient(false);
            return new SimpleDateFormat(to, Locale.CHINA).format(in.parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
