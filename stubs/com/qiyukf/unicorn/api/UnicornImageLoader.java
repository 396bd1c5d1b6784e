/*
 * Stand-in for Qiyu's com.qiyukf.unicorn.api.UnicornImageLoader (customer-service chat, not
 * served): the image loader the app hands to the chat.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
