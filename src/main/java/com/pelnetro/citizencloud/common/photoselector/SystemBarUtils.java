/*
 * Switches the status bar to dark icons and text, trying two vendor-specific reflective hooks
 * before the platform light-status-bar flag from API 23. setStatusBarDarkMode stops at the first
 * step that reports success. Each hook swallows every exception and returns false, so on a device
 * without that hook the code falls through to the next step.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统状态栏工具，可以设置状态栏前景色
 */
public class SystemBarUtils {

    /**
     * 设置Activity的状态栏前景色，图标和状态字体都将变为深色
     * @param activity 要处理的Activity
     * @return  0：未处理 1：MIUI 2：Flyme 3: Android6.0
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // Below API 19 nothing is attempted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }

        if(setMiuiDarkMode(activity.getWindow(), true)) {
            return 1;
        } else if(setMeizuDarkMode(activity.getWindow(), true)) {
            return 2;
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sets the whole system UI visibility to just the light-status-bar flag, replacing any
            // other flags. It also turns on fitting system windows, so content is laid out below
            // the bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().getDecorView().setFitsSystemWindows(true);
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Reads a static bit constant and an instance flags field from WindowManager.LayoutParams by
     * reflection, then sets or clears that bit. For example, flags 0b0001 with bit 0b0100 become
     * 0b0101 when dark and stay 0b0001 when cleared. Where these fields do not exist,
     * getDeclaredField throws and false is returned.
     */
    public static boolean setMeizuDarkMode(Window window, boolean isDark) {
        boolean isSuccess = false;
        if(window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if(isDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the params back makes the window apply the changed flags.
                window.setAttributes(lp);
                isSuccess = true;
            } catch(Exception e) {}
        }
        return isSuccess;
    }

    /**
     * Runs only when isMiuiRom is true. It reads the flag constant from a hidden class and calls
     * setExtraFlags with a value and a mask. Dark passes the flag as both, which sets the bit;
     * light passes 0 with the same mask, which clears it.
     */
    public static boolean setMiuiDarkMode(Window window, boolean isDark) {
        if(!isMiuiRom()) {
            return false;
        }
        boolean isSuccess = false;
        if(window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if(isDark) {
                    extraFlagField.invoke(window,darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                isSuccess = true;
            } catch (Exception e) {}
        }
        return isSuccess;
    }


    /**
     * True only when the read version-name property is non-empty and the API level is 23 or
     * higher. A read failure gives false.
     */
    private static boolean isMiuiRom() {
        boolean isMiuiRom = false;

        try {
            BuildProperties buildProperties = BuildProperties.create();
            String name = buildProperties.getProperty("ro.miui.ui.version.name", "");
            if(!TextUtils.isEmpty(name) && Build.VERSION.SDK_INT >= 23) {
                isMiuiRom = true;
            }
        } catch (IOException e) {}

        return isMiuiRom;
    }

}
