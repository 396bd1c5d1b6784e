package com.talnedor.lysmk.util;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: current time, display formats of server times ("yyyy-MM-dd HH:mm:ss"), 14-digit
 * expiry stamps and the check of a chosen date range ("yyyyMMdd").
 */
public class DateRangeChecker {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String currentTime() {
        return formatCurrentTime(FULL);
    }

    /** Current time with a trailing space, as a prefix of log lines. */
    public static String now() {
        return currentTime() + " ";
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FULL, Locale.CHINA).parse(time.replace("T", " "));
        } catch (ParseException e) {
            return null;
        }
    }

    /** "2020-05-06 07:08:09.0" gives "2020-05-06 07:08"; an unreadable text stays as it is. */
    public static String formatDate(String time) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Drops the fraction of seconds: "2020-05-06 07:08:09.0" gives "2020-05-06 07:08:09". */
    public static String normalizeDateTime(String time) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat(FULL, Locale.CHINA).format(date);
    }

    /** Today's messages show the time only, this year's month and day, older ones the date. */
    public static String formatNotifyTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "2020-05-06 07:08:09" gives "20200506070809", comparable with formatCurrentTime("yyyyMMddHHmmss"). */
    public static String formatExpireTime(String time) {
        if (time == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(time.replaceAll("[^0-9]", ""));
        if (digits.length() == 0) {
            return "";
        }
        while (digits.length() < 14) {
            digits.append('0');
        }
        return digits.substring(0, 14);
    }

    public static String formatTime(String time) {
        return formatExpireTime(time);
    }

    /** Accepts a range whose start ("yyyyMMdd") is not after its end; otherwise tells the user. */
    public static boolean checkDateRange(Context context, String from, String to) {
        if (from != null && to != null && from.compareTo(to) <= 0) {
            return true;
        }
        Toast.makeText(context, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean checkRange(Context context, String from, String to) {
        return checkDateRange(context, from, to);
    }
}
