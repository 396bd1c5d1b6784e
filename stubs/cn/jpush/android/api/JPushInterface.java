/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service, not served by a
 * registry): no push connection is made; the calls the app makes are accepted and do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
