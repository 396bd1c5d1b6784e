package com.dorsaza.openaccount.Base;

import android.content.Context;

import com.dorsaza.openaccount.binding.HttpClientHolder;
import com.dorsaza.openaccount.config.AppConfig;

public class AppInitializer
{
    private static b.g.a.a_2 cacheStore;
    private static network.http.client.HttpClient requestManager;

    public static void init(Context context)
    {
        initSdk(context);
    }

    /**
     * Run on every OSignAppManager construction. It reopens the shared preferences and their editor in
     * mode 0 (Context.MODE_PRIVATE), and the second store, before anything reads AppConfig.
     */
    private static void initSdk(Context context)
    {
        requestManager = HttpClientHolder.getClient();
        cacheStore = new b.g.a.a_2(context);
        AppConfig.prefs = context.getSharedPreferences(AppConfig.flagB, 0);
        AppConfig.prefsEditor = AppConfig.prefs.edit();
        AppConfig.httpClient = context.getSharedPreferences(AppConfig.flagS, 0);
        AppConfig.clientConfig = AppConfig.httpClient.edit();
    }

    public static network.http.client.HttpClient getRequestManager() {
        return requestManager;
    }
}
