/*
 * Fills a BaseParams with the shared request fields: access ids from AppConfig, an auth map with
 * the session token and key data, and a client map describing the device and package. One
 * instance, created by the first getInstance call, serves every caller, and fillParams builds both
 * maps anew on every call.
 */
package com.pelnetro.citizencloud.utils.params;

import android.content.Context;
import android.os.Build;

import com.pelnetro.citizencloud.AppConfig;
import com.pelnetro.citizencloud.params.BaseParams;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;

import java.util.HashMap;

/**
 * 补齐请求的公共参数：接入号（AppConfig）、会话令牌与宿主接入数据（authParams）、终端信息（clientParams）。
 */
public class ParamsHelper {
    private static ParamsHelper instance;
    private final Context context;

    private ParamsHelper(Context context) {
        // Keeps the application context, so the process-wide singleton does not hold on to the
        // Activity it was first created from.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static synchronized ParamsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ParamsHelper(context);
        }
        return instance;
    }

    public void fillParams(BaseParams params) {
        AppConfig.load(context);
        params.setAppId(AppConfig.appId);
        params.setSiteId(AppConfig.siteId);
        params.setSiteAreaCode(AppConfig.siteAreaCode);
        HashMap<String, String> auth = new HashMap<>();
        String token = IxmSdkSessionUtils.getInstance().getToken(context);
        // A missing token or missing key data leaves its entry out of the map instead of storing
        // null.
        if (token != null) {
            auth.put("userTokenId", token);
        }
        if (AppConfig.getKeyData() != null) {
            auth.put("keyData", AppConfig.getKeyData());
        }
        params.setAuthParams(auth);
        HashMap<String, String> client = new HashMap<>();
        client.put("osType", "android");
        client.put("osVersion", Build.VERSION.RELEASE);
        client.put("deviceModel", Build.MODEL);
        client.put("packageName", context.getPackageName());
        params.setClientParams(client);
    }
}
