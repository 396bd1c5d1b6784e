/*
 * A Glide target that applies a loaded drawable as a view's background instead of as an image.
 * Load failures and clearing leave the view's current background as it is.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

class LibraryCardBackgroundTarget extends CustomViewTarget<View, Drawable> {

    final ActivityLibraryCardDetail detail;

    LibraryCardBackgroundTarget(ActivityLibraryCardDetail detail, View view) {
        super(view);
        this.detail = detail;
    }

    @Override
    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        // getCurrent returns the drawable that is active at this moment, so a state list or level
        // list drawable contributes only its currently selected frame.
        view.setBackground(drawable.getCurrent());
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // empty
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // empty
    }
}
