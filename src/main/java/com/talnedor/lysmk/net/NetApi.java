package com.talnedor.lysmk.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.util.Logger;

/**
 * 服务器地址
 * <p>
 * Both addresses are settings: they are read from the application's manifest meta-data the first
 * time they are used, and may be set directly afterwards (tests, or the pack configuration through
 * CommonUtils2.updateBaseUrls). Action paths are appended to them, so each ends in "/".
 */
public class NetApi {

    /** Manifest meta-data holding the gateway address. */
    public static final String META_BASE_URL = "com.talnedor.lysmk.BASE_URL";
    /** Manifest meta-data holding the address of the static web pages. */
    public static final String META_WEB_STATIC_HOST = "com.talnedor.lysmk.WEB_STATIC_HOST";

    public static class BaseUrl {
        public static String BASE_URL = readSetting(META_BASE_URL);
        public static String WEB_STATIC_HOST = readSetting(META_WEB_STATIC_HOST);
    }

    /**
     * The meta-data value of the given name, or "" when the application has not started or does
     * not set it.
     */
    static String readSetting(String name) {
        Context context = MyApp.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString(name) != null) {
                return metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logStackTrace(e);
        }
        return "";
    }
}
