// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (not served): key-value storage of the pages, kept in shared preferences.
 */
public class WXStorageModule extends WXModule {

    private SharedPreferences storage() {
        return mWXSDKInstance.getContext().getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    private static Map<String, Object> result(boolean success, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", success ? "success" : "failed");
        map.put("data", data);
        return map;
    }

    @JSMethod(uiThread = false)
    public void setItem(String key, String value, JSCallback callback) {
        if (TextUtils.isEmpty(key) || value == null) {
            callback.invoke(result(false, "invalid_param"));
            return;
        }
        storage().edit().putString(key, value).apply();
        callback.invoke(result(true, "undefined"));
    }

    @JSMethod(uiThread = false)
    public void getItem(String key, JSCallback callback) {
        String value = TextUtils.isEmpty(key) ? null : storage().getString(key, null);
        callback.invoke(result(value != null, value != null ? value : "undefined"));
    }

    @JSMethod(uiThread = false)
    public void removeItem(String key, JSCallback callback) {
        boolean had = !TextUtils.isEmpty(key) && storage().contains(key);
        if (had) {
            storage().edit().remove(key).apply();
        }
        callback.invoke(result(had, "undefined"));
    }
}
