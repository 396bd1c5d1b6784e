/*
 * Stand-in for the Alipay face-verification SDK (an outside sign-in/verification service; not
 * served by any registry). A plain stand-in: it describes the device, and every verification it is
 * asked to start ends as cancelled by the user (resultStatus "6001").
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public String getMetaInfo(Context context) {
        JSONObject meta = new JSONObject();
        meta.put("appName", context.getPackageName());
        meta.put("deviceType", "android");
        meta.put("osVersion", Build.VERSION.RELEASE);
        return meta.toJSONString();
    }

    public void startService(Activity activity, JSONObject params, ICallback callback) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        callback.onResponse(result);
    }
}
