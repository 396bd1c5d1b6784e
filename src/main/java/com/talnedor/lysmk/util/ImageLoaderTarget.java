/*
 * Glide target that passes a loaded bitmap or a load failure on to the Unicorn
 * ImageLoaderListener, at the size chosen in GlideImageLoader.loadImage. With a null listener,
 * both callbacks do nothing beyond the superclass.
 */
package com.talnedor.lysmk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;

class ImageLoaderTarget extends SimpleTarget<Bitmap> {
    final GlideImageLoader loader;
    final ImageLoaderListener listener;
    ImageLoaderTarget(GlideImageLoader loader, int w, int h, ImageLoaderListener listener) {
        super(w, h);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (listener != null) {
            listener.onLoadComplete(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (listener != null) {
            // Glide supplies only an error drawable here, so the listener gets a new Throwable
            // with no message.
            listener.onLoadFailed(new Throwable());
        }
    }
}
