package com.talnedor.lysmk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.litepal.LitePalApplication;

/**
 * Key-value settings of the app (login session, per-user gesture and fingerprint flags, dialog
 * snoozes), kept in the default SharedPreferences.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A missing key reads as "". */
    public static String getString2(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean2(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** A missing key reads as -1. */
    public static int getInt2(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean containsKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    /** The mobile of the last login; the per-user keys start with it. */
    public static String getLoginMobile() {
        return getString2(LitePalApplication.getContext(), "key_login_mobile");
    }

    /** Forgets the saved login session (user info and session id). */
    public static void clearSession(Context context) {
        prefs(context).edit().remove("key_session_login").remove("key_session_id").apply();
    }

    /**
     * After a password reset of the given mobile: its gesture and fingerprint login are switched
     * off, and the saved session goes when it belongs to that mobile.
     */
    public static void clearUserSession(Context context, String mobile) {
        prefs(context).edit().putBoolean(mobile + "key_gesture_login_pwd_open", false)
                .putString(mobile + "key_gesture_login_pwd", "")
                .putBoolean(mobile + "key_finger_login_pwd_open", false).apply();
        if (mobile != null && mobile.equals(getString2(context, "key_login_mobile"))) {
            clearSession(context);
        }
    }

    /** Switches off the gesture login of the current user and forgets its pattern. */
    public static void resetGestureLogin(Context context) {
        String mobile = getLoginMobile();
        prefs(context).edit().putBoolean(mobile + "key_gesture_login_pwd_open", false)
                .putString(mobile + "key_gesture_login_pwd", "").apply();
    }
}
