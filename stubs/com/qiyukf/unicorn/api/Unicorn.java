/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.Unicorn (customer-service chat, not served by a
 * registry): no chat service is reached and no chat window opens.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader loader) {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void logout() {
    }
}
