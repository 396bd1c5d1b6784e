/*
 * A singleton whose init opens the private preferences file "ums_open_history"; the static
 * accessors all share that one preferences object and throw NullPointerException if called before
 * init. A missing int reads as 0 and a missing string as null, and apply writes to disk in the
 * background.
 */
package com.talnedor.opensdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开放平台的历史数据（业务列表等），保存在私有配置文件中
 */
public class OpenHistoryDataManager {
    private static final OpenHistoryDataManager instance = new OpenHistoryDataManager();
    private static SharedPreferences preferences;

    public static OpenHistoryDataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("ums_open_history", Context.MODE_PRIVATE);
    }

    public static int getHistoryIntData(String key) {
        return preferences.getInt(key, 0);
    }

    public static void setHistoryData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static String getHistoryData(String key) {
        return preferences.getString(key, null);
    }

    public static void setHistoryData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
