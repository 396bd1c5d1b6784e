/*
 * Supplies images to the Unicorn SDK through Glide. loadImage starts an asynchronous bitmap
 * request, and ImageLoaderTarget passes the result to the SDK's listener; loadImageSync does not
 * load and returns null.
 */
package com.talnedor.lysmk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.Target;
import com.talnedor.lysmk.net.GlideApp;
import com.talnedor.lysmk.net.GlideRequests;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

    private Context appContext;

    public GlideImageLoader(Context ctx){
        // The application context ties Glide requests to the app's lifecycle rather than to an
        // Activity's.
        appContext = ctx.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int w, int h, ImageLoaderListener listener) {
        int width;
        int height;
        // A width or height of zero or less requests the original size for both; e.g. w = 0, h =
        // 200 loads the image at full size.
        if (w <= 0 || h <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        } else {
            width = w;
            height = h;
        }

        GlideRequests requests = GlideApp.with(appContext);
        requests.asBitmap().load(uri).into(new ImageLoaderTarget(this, width, height, listener));
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int w, int h) {
        return null;
    }

}
