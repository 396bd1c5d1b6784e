/*
 * Connects Weex script to compass direction readings from a shared UmsSensorWatcher, either once
 * through a callback or continuously as a named global event. The module holds one listener for
 * its lifetime and every call hands it to the watcher, so a one-shot read and a running watch
 * share it. clearWatch and activity destruction detach it. Failures while starting a watch are
 * reported by firing the event name with result set to fail.
 */
package com.talnedor.opensdk.weex.module;

import android.text.TextUtils;

import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.weex.utils.UmsSensorWatcher;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class UmsCompassModule extends UmsBasicModule {
    private UmsSensorWatcher watcher;
    /**
     * Reused by every call; its event name is what watch compares against to skip a repeated
     * registration.
     */
    private UmsSensorWatcher.OnSensorChangeListenerImpl listener = new UmsSensorWatcher.OnSensorChangeListenerImpl();

    @JSMethod
    public void clearWatch(String key, JSCallback callback) {
        try {
            if (TextUtils.isEmpty(key)) {
                callBySimple(false, callback);
                return;
            }
            watcher = UmsSensorWatcher.getInstance(mWXSDKInstance.getContext());
            // The listener is detached before it is reset, and the global event for key is removed
            // afterwards; key is only checked for emptiness, never compared with the watched event
            // name.
            watcher.clearWatchDirection(listener); // 取消监听
            listener.reset();
            unRegisterEventToGlobal(key);
            callBySimple(true, callback);
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            callBySimple(false, callback);
        }
    }

    @JSMethod
    public void getDirection(final JSCallback callback) {
        try {
            watcher = UmsSensorWatcher.getInstance(mWXSDKInstance.getContext());
            listener.setWXSDKInstance(mWXSDKInstance);
            listener.setCallback(callback);
            watcher.getDirection(listener);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            callBySimple(false, callback);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Only detaches the listener and leaves any global event registration in place.
        UmsSensorWatcher.getInstance(mWXSDKInstance.getContext()).clearWatchDirection(listener); // 只管取消监听
    }

    public void watch(String eventName) {
        try {
            if (TextUtils.isEmpty(eventName)) {
                Map<String, Object> data = new HashMap<>();
                data.put("result", "fail");
                mWXSDKInstance.fireGlobalEventCallback(eventName, data);
                return;
            }
            watcher = UmsSensorWatcher.getInstance(mWXSDKInstance.getContext());
            listener.setWXSDKInstance(mWXSDKInstance);
            listener.setEventName(eventName);
            watcher.watchDirection(listener);
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            Map<String, Object> data = new HashMap<>();
            data.put("result", "fail");
            mWXSDKInstance.fireGlobalEventCallback(eventName, data);
        }
    }

    @JSMethod
    public void watch(String eventName, String appId) {
        try {
            // When either value is missing, the failure event is still fired under eventName as
            // given, which may itself be empty.
            if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(appId)) {
                Map<String, Object> data = new HashMap<>();
                data.put("result", "fail");
                mWXSDKInstance.fireGlobalEventCallback(eventName, data);
                return;
            }
            // A repeat watch for the event already bound does nothing and fires nothing, so
            // duplicates are ignored rather than registered twice.
            if (!TextUtils.equals(listener.getEventName(), eventName)) {
                // 判断是否已经监听了该事件
                registerEventToGlobal(eventName, appId);
                watcher = UmsSensorWatcher.getInstance(mWXSDKInstance.getContext());
                listener.setWXSDKInstance(mWXSDKInstance);
                listener.setEventName(eventName);
                watcher.watchDirection(listener);
            }
        } catch (Exception ex) {
            Logger.logStackTrace(ex);
            Map<String, Object> data = new HashMap<>();
            data.put("result", "fail");
            mWXSDKInstance.fireGlobalEventCallback(eventName, data);
        }
    }


};
