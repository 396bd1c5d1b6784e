/*
 * Classifies the device by the physical diagonal of its screen into one of AppConfig's type codes.
 * For mid-size screens it also checks whether the device has a phone radio. RequestBuilder sends
 * the result as the device type in every request header.
 */
package com.dorsaza.openaccount.binding;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dorsaza.openaccount.config.AppConfig;

public class ScreenUtils {
    public static String getScreenType(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Diagonal in inches from pixels divided by dots per inch on each axis. For example, a
        // 1080 by 1920 screen at 420 dpi on both axes gives about 2.57 and 4.57 inches, and the
        // square root of 6.61 + 20.90 is about 5.25.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        // Thresholds are checked from largest down: 14 inches or more gives typeCode4 and 7 or
        // more gives typeCode2. From 6 up to 7 the result is typeCode2 only when there is no
        // telephony, otherwise typeCode1; anything smaller is typeCode1.
        if (screenInches >= 14.0) {
            return AppConfig.typeCode4;// 大小的码值
        }
        if (screenInches >= 7.0) {
            return AppConfig.typeCode2;
        }
        if (screenInches >= 6.0) {
            if (isNoTelephony(activity)) {
                return AppConfig.typeCode2;
            }
            return AppConfig.typeCode1;
        }
        return AppConfig.typeCode1;
    }

    /**
     * True when TelephonyManager reports PHONE_TYPE_NONE, meaning the device has no phone radio.
     */
    public static boolean isNoTelephony(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }
        return false;
    }
}
