/*
 * Lets JavaScript read the device's battery state and returns the charging flag and percentage
 * through the shared result callback.
 */
package com.talnedor.opensdk.weex.module;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class UmsBatteryModule extends UmsBasicModule {

    @JSMethod
    public void getBatteryInfo(JSCallback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver registers nothing. It only returns the last sticky
            // battery intent, so this is a one-off read.
            Intent batteryStatus = mWXSDKInstance.getContext().registerReceiver(null, ifilter);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging as well.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            resultMap.put("charging", "" + isCharging);
            // Level is scaled to a percentage and truncated. For example, level 45 with scale 50
            // gives 90. Both values are sent as strings.
            resultMap.put("power", "" + (int) (level * 100.0f / scale));
            callByResult(true, resultMap, callback);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            UmsBasicModule.callBySimple(false, callback);
        }
    }
}
