/*
 * Base Weex module for the open platform: subclasses report to page callbacks with maps carrying a
 * "result" key, ask for storage permission and get the answer through the onRequestStorageResult
 * hook, and record page events in a map shared by all module instances. requestStoragePermission
 * either calls the hook at once or makes a request, after which onRequestPermissionsResult calls
 * the hook with the outcome.
 */
package com.talnedor.opensdk.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talnedor.opensdk.util.ToastUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 开放平台Weex模块的基类：结果回传 {"result":"success"|"fail", ...}，权限申请与全局事件登记
 */
public class UmsBasicModule extends WXModule {
    private static final int REQUEST_STORAGE = 108;
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 页面登记的全局事件：事件名 -> 小程序ID
     */
    private static final Map<String, String> globalEvents = new HashMap<>();

    public static void callBySimple(boolean success, JSCallback callback) {
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", success ? "success" : "fail");
            callback.invoke(map);
        }
    }

    public void callByResult(boolean success, Map map, JSCallback callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            if (map != null) {
                result.putAll(map);
            }
            // Put after putAll, so it overrides any "result" entry in the caller's map.
            result.put("result", success ? "success" : "fail");
            callback.invoke(result);
        }
    }

    public Activity getActivity() {
        // Assumes the instance context is an Activity; any other context throws
        // ClassCastException.
        return (Activity) mWXSDKInstance.getContext();
    }

    /**
     * An empty array counts as granted.
     */
    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已有读写存储权限时直接回调 onRequestStorageResult，否则申请
     */
    public void requestStoragePermission() {
        if (hasPermission(PERMISSIONS_STORAGE)) {
            onRequestStorageResult(true);
        } else {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }
    }

    protected void onRequestStorageResult(boolean granted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // Starting from length > 0 makes an empty result, as when the request is cancelled,
            // count as denied; e.g. {GRANTED, DENIED} also gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            onRequestStorageResult(granted);
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    public void registerEventToGlobal(String eventName, String appId) {
        synchronized (globalEvents) {
            globalEvents.put(eventName, appId);
        }
    }

    public void unRegisterEventToGlobal(String eventName) {
        synchronized (globalEvents) {
            globalEvents.remove(eventName);
        }
    }
}
