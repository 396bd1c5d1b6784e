/*
 * Gives scripts control of the current activity's window: brightness on a 0 to 100 scale, the
 * keep-screen-on flag, and orientation locking. Brightness maps onto the window's 0 to 1
 * screenBrightness, where -1 means the system value is used. Every method but keepScreenOn catches
 * exceptions and turns them into a failure callback.
 */
package com.talnedor.opensdk.weex.module;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UmsScreenModule extends UmsBasicModule {
    /**
     * Values of the screenOn key read by keepScreenOn; only "0" clears the flag.
     */
    public static final String SCREEN_ON_YES = "1";
    public static final String SCREEN_ON_NO = "0";
    public static final String SCREEN_ON = "screenOn";

    /**
     * 返回当前屏幕亮度
     *
     * @param callback 回调
     */
    @JSMethod
    public void getBrightness(JSCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        try {
            Window window = getActivity().getWindow();
            // screenBrightness is -1 when the window follows the system brightness.
            float nowLightness = window.getAttributes().screenBrightness;
            // Scales to percent, e.g. 0.5 becomes "50.0"; -1 passes through and reads "-1.0",
            // since the value is a float.
            float screenLightness = nowLightness != -1 ? nowLightness * 100 : -1;
            paramMap.put("brightness", "" + screenLightness);
            callByResult(true, paramMap, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 获取屏幕方向
     *
     * @param callback WeexSDK回调函数
     */
    @JSMethod
    public void getOrientation(JSCallback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        try {
            // Reports the requested orientation constant as text, not the physical orientation of
            // the device.
            resultMap.put("orientation", "" + getActivity().getRequestedOrientation());
            callByResult(true, resultMap, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 保持屏幕常亮
     *
     * @param values   {@link #SCREEN_ON_NO} 取消屏幕常亮 否则 保持屏幕常亮
     * @param callback 回调
     */
    @JSMethod
    public void keepScreenOn(Map<String, String> values, JSCallback callback) {
        Window window = getActivity().getWindow();
        // A null map, a missing key or any value but "0" keeps the screen on; exceptions here are
        // not caught.
        if (values == null || !Objects.equals(values.get(SCREEN_ON), SCREEN_ON_NO)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        callBySimple(true, callback);
    }

    /**
     * 锁定屏幕
     *
     * @param callback WeexSDK回调函数
     */
    @JSMethod
    public void lockOrientation(JSCallback callback) {
        try {
            // LOCKED keeps whatever orientation is current.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 范围 [-1,100] 当-1时恢复系统亮度。
     * @param callback   回调
     */
    @JSMethod
    public void setBrightness(String brightness, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(brightness)) {
                callBySimple(false, callback);
                return;
            }
            // Non-numeric text throws NumberFormatException, which the catch turns into a failure.
            float lightness = Float.valueOf(brightness);
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Clamps into [0,100] while keeping the exact -1 value; e.g. -5 becomes 0, -1 stays,
            // 150 becomes 100.
            if (lightness < 0 && lightness != -1) lightness = 0;
            if (lightness > 100) lightness = 100;
            if (lightness == -1) {
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
            else {
                // E.g. 40 becomes 0.4.
                lp.screenBrightness = lightness / 100;
            }
            // The window changes only once setAttributes is called with the edited lp.
            window.setAttributes(lp);
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    /**
     * 取消锁定屏幕
     *
     * @param callback WeexSDK回调函数
     */
    @JSMethod
    public void unlockOrientation(JSCallback callback) {
        try {
            // UNSPECIFIED lets the system choose the orientation again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }
}
