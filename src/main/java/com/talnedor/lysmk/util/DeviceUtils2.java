/*
 * Reads device state through Android system services: whether location providers are on, telephony
 * identifiers, and the app's own version name. It also offers a left or right string padder. The
 * location helpers get their context from LitePalApplication, while the others take one.
 * getUniqueDeviceId joins the device ID and subscriber ID, then left-pads the result with '0' to
 * 32 characters through padString and padStringWithChar.
 */
package com.talnedor.lysmk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class DeviceUtils2 {
    /**
     * 是否开启定位功能
     */
    public static final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) LitePalApplication.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so GPS off with network location on still returns true.
        if (gpsProvider || networkProvider) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到定位设置界面
     */
    public static final void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because the activity is started from an application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LitePalApplication.getContext().startActivity(intent);
    }

    public static String getSubscriberId2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static String getDeviceIds(Context context) {
        // Per-slot device IDs need API 23, so older systems return the single default ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getDeviceId2(context);
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<String> ids = new ArrayList<String>();

        // One ID is collected per phone slot, in slot order.
        for (int i = 0; i < tm.getPhoneCount(); i++) {
            ids.add(tm.getDeviceId(i));

        }
        return d.a.a.a.f.join(ids, ',');
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packInfo = getPackageInfo2(context);
        return packInfo.versionName;
    }

    private static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return null;
    }

    public static String getDeviceId2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getUniqueDeviceId(Context context) {
        // A null ID becomes the text "null" through concatenation. A combined string of 30
        // characters gets two leading zeros, and one of 32 or more is returned uncut.
        return padString(getDeviceId2(context) + getSubscriberId2(context), 32, 0);
    }

    public static String padString(String hexString, int length, int paddingMode) {
        return padStringWithChar(hexString, length, paddingMode, '0');
    }

    /**
     * 补齐字符串长度：paddingMode 为 0 时在左侧补齐，为 1 时在右侧补齐，其他值原样返回
     */
    public static String padStringWithChar(String string, int length, int paddingMode, char paddingChar) {
        // Characters are added one at a time until the length is reached: "7A" with length 4 gives
        // "007A" in mode 0 and "7A00" in mode 1.
        if (paddingMode == 0) {
            while (string.length() < length) {
                string = paddingChar + string;
            }
            return string;
        } else if (paddingMode == 1) {
            while (string.length() < length) {
                string = string + paddingChar;
            }
            return string;
        } else {
            return string;
        }
    }
}
