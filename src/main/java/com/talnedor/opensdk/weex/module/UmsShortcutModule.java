/*
 * Creates a home-screen shortcut from script parameters: the logo is loaded as a bitmap through
 * Glide, then ShortcutUtils.addShortcut gets the name, bitmap and scheme. The callback is answered
 * later, from Glide's load callbacks, not before this method returns.
 */
package com.talnedor.opensdk.weex.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talnedor.lysmk.net.GlideApp;
import com.talnedor.lysmk.util.ShortcutUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class UmsShortcutModule extends UmsBasicModule {

    @JSMethod
    public void createShortcut(Map<String, String> params, JSCallback callback) {
        // With null or empty params the method returns without calling the callback; absent keys
        // are passed on as null.
        if (params == null || params.isEmpty()) {
            return;
        }
        String shortcutName = params.get("shortcutName");
        String shortcutLogo = params.get("shortcutLogo");
        String shortcutScheme = params.get("shortcutScheme");
        GlideApp.with(getActivity()).asBitmap().load(shortcutLogo).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                boolean shortcut = ShortcutUtils.addShortcut(getActivity(), shortcutName, resource, shortcutScheme);
                if (shortcut) {
                    callBySimple(true, callback);
                }
                else {
                    callBySimple(false, callback);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed logo load fails the callback, and no shortcut is attempted.
                super.onLoadFailed(errorDrawable);
                callBySimple(false, callback);
            }
        });
    }
}
