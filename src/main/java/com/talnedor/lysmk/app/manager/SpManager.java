/*
 * Wraps the default SharedPreferences, opened in init, behind static accessors keyed by PrefKey
 * names. init must run before getInt or putInt2, since both reach prefs through the singleton
 * instance.
 */
package com.talnedor.lysmk.app.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.litepal.LitePalApplication;

/**
 * Shared Preference管理器,可以保存和读取键值对
 */
public class SpManager implements LifecycleManager {
    private SharedPreferences prefs;
    private static SpManager instance;

    private SpManager() {
    }

    public synchronized static SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    @Override
    public void init() {
        prefs = PreferenceManager.getDefaultSharedPreferences(LitePalApplication.getContext());
    }

    @Override
    public void destroy() {
    }

    // getter methods.
    public static int getInt(PrefKey key) {
        // Returns 0 when the key has never been stored.
        return instance.prefs.getInt(key.getName(), 0);
    }

    // setter methods.
    public static boolean putInt2(PrefKey prefKey, int value) {
        // commit writes synchronously and returns whether the write succeeded.
        return instance.prefs.edit().putInt(prefKey.getName(), value).commit();
    }
}
