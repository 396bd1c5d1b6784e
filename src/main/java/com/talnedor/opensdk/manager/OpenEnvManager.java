/*
 * Keeps the SDK's runtime environment in static fields filled once by initApp; until then the
 * environment is PROD, debug is off, the name is empty and the context is null. It also builds the
 * User-Agent from these values and the host's client details.
 */
package com.talnedor.opensdk.manager;

import android.content.Context;
import android.os.Build;

import com.talnedor.opensdk.cons.OpenEnvironment;

/**
 * 开放平台运行环境
 */
public class OpenEnvManager {
    private static Context context;
    private static OpenEnvironment environment = OpenEnvironment.PROD;
    private static boolean debug;
    private static String envName = "";

    static void init(Context appContext, OpenEnvironment env, boolean isDebug, String name) {
        // Only the application context is kept, so no activity passed by the host is retained for
        // the life of the process.
        context = appContext.getApplicationContext();
        environment = env;
        debug = isDebug;
        envName = name;
    }

    public static Context getContext() {
        return context;
    }

    public static OpenEnvironment getEnvironment() {
        return environment;
    }

    /**
     * 请求头中的User-Agent：系统版本、客户端名称与版本、运行环境
     */
    public static String getUserAgent() {
        StringBuilder ua = new StringBuilder("Android ").append(Build.VERSION.RELEASE);
        OpenDelegateDefined.IProcessDelegate delegate = OpenDelegateManager.getProcessDelegate();
        OpenDelegateDefined.Client client = delegate != null ? delegate.getClient() : null;
        if (client != null) {
            ua.append("; ").append(client.getAppName()).append('/').append(client.getVersion());
        }
        // Example: release "13", client "Demo"/"1.2", debug on and name "test" give "Android 13;
        // Demo/1.2; <environment>; debug; test". With debug off, that segment disappears, but an
        // empty name still leaves a trailing "; ".
        ua.append("; ").append(environment).append(debug ? "; debug" : "").append("; ").append(envName);
        return ua.toString();
    }
}
