/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.ImageLoaderListener (customer-service chat, not
 * served): told when an image has loaded or failed.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
