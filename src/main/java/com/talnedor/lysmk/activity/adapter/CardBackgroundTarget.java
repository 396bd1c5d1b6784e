/*
 * Glide target that sets a loaded drawable as a view's background rather than as an image, and
 * keeps the card holder alongside the view.
 */
package com.talnedor.lysmk.activity.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

class CardBackgroundTarget extends CustomViewTarget<View, Drawable> {

    final CardStackAdapter.CardViewHolder holder;

    CardBackgroundTarget(CardStackAdapter.CardViewHolder holder, View view) {
        super(view);
        this.holder = holder;
    }

    /**
     * The background is reset to the placeholder when the request is cleared.
     */
    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.setBackground(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // getCurrent yields the drawable for the current state of a state-based drawable, and the
        // drawable itself otherwise.
        view.setBackground(resource.getCurrent());
    }

    /**
     * A failed load leaves the existing background in place.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {

    }
}
