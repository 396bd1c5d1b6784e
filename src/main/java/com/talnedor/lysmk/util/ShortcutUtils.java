package com.talnedor.lysmk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.talnedor.lysmk.activity.ShortcutIntentHandleActivity;

/**
 * Home-screen shortcuts that open a URL of the app through ShortcutIntentHandleActivity.
 */
public class ShortcutUtils {

    /** Asks the launcher to pin the shortcut; false when the launcher cannot pin shortcuts. */
    public static boolean addShortcut(Context context, String name, Bitmap icon, String url) {
        if (context == null || name == null || icon == null
                || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent intent = new Intent(context, ShortcutIntentHandleActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("shortcut_params_url", url);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, name + "_" + url)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(intent)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
