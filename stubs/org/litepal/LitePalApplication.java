/*
 * Stand-in for LitePal's org.litepal.LitePalApplication (LitePal is not served by a registry):
 * an Application that keeps itself as the global context the app reads through getContext().
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
