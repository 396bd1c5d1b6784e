package com.pelnetro.citizencloud;

import android.content.Context;

import com.pelnetro.citizencloud.utils.MetaDataUtils;

/**
 * 服务地址与接入配置
 * <p>
 * The citizen-cloud server address is a setting of the host app: the manifest meta-data
 * "com.pelnetro.citizencloud.BASE_URL", read when the first screen of this part opens. Paths are
 * appended to it, so it ends in "/". The code reads the one address under five names.
 */
public class AppConfig {

    public static final String META_BASE_URL = "com.pelnetro.citizencloud.BASE_URL";
    public static final String META_UNICORN_APP_KEY = "com.pelnetro.citizencloud.UNICORN_APP_KEY";
    public static final String META_APP_ID = "com.pelnetro.citizencloud.APP_ID";
    public static final String META_SITE_ID = "com.pelnetro.citizencloud.SITE_ID";
    public static final String META_SITE_AREA_CODE = "com.pelnetro.citizencloud.SITE_AREA_CODE";

    public static String BASE_URL = "";
    public static String SERVICE_URL = "";
    public static String baseUrl = "";
    public static String registerServerUrl = "";
    public static String serverUrl = "";

    /** 七鱼客服 appKey */
    public static String UNICORN_APP_KEY = "";

    public static String appId = "";
    public static String siteId = "";
    public static String siteAreaCode = "";

    /** 宿主传入的接入数据，随请求的 authParams 发出 */
    private static String keyData;

    private static boolean loaded;

    public static synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        Context app = context.getApplicationContext();
        String url = MetaDataUtils.getMetaDataString(app, META_BASE_URL, "");
        BASE_URL = url;
        SERVICE_URL = url;
        baseUrl = url;
        registerServerUrl = url;
        serverUrl = url;
        UNICORN_APP_KEY = MetaDataUtils.getMetaDataString(app, META_UNICORN_APP_KEY, "");
        appId = MetaDataUtils.getMetaDataString(app, META_APP_ID, "");
        siteId = MetaDataUtils.getMetaDataString(app, META_SITE_ID, "");
        siteAreaCode = MetaDataUtils.getMetaDataString(app, META_SITE_AREA_CODE, "");
        loaded = true;
    }

    public static void setKeyData(String data) {
        keyData = data;
    }

    public static String getKeyData() {
        return keyData;
    }
}
