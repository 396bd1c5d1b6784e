package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The key images, read from the app's assets; null when one is absent, and the key then has no
 * background image.
 */
public class KeyDrawables {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Drawable loadDrawable(String name) {
        if (appContext == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = appContext.getAssets().open(name);
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
