/*
 * Vibrates the device for a time given by scripts as a string of milliseconds, using the system
 * Vibrator service.
 */
package com.talnedor.opensdk.weex.module;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UmsVibrationModule extends UmsBasicModule {

    /**
     * 震动
     * 需要申请VIBRATE权限:<br/>
     * <uses-permission android:name="android.permission.VIBRATE" />
     *
     * @param duration [毫秒]
     * @param callback 回调
     */
    @JSMethod
    public void vibrate(String duration, JSCallback callback) {
        try {
            // Empty input fails; non-numeric text throws, and the catch turns that into a failure.
            if (TextUtils.isEmpty(duration)) {
                callBySimple(false, callback);
                return;
            }
            long times = Long.valueOf(duration);
            // Negative durations are clamped to 0 instead of being rejected.
            if (times < 0) times = 0;
            Vibrator vibrator = (Vibrator) mWXSDKInstance.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(times);
            callBySimple(true, callback);
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }
}
