/*
 * Adapts an LruCache to the ImageCache interface used by ImageLoader, with image URLs as keys.
 * Gets and puts go straight to a BitmapLruCache limited to 10 MiB of bitmap bytes.
 */
package com.talnedor.lysmk.activity.function;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.talnedor.lysmk.net.volley.toolbox.ImageLoader;

class LibraryImageCache implements ImageLoader.ImageCache {

    final LibraryLoginActivity loginActivity;
    private LruCache<String, Bitmap> bitmapCache;
    private int cacheSize;

    LibraryImageCache(LibraryLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
        // 10 * 1024 * 1024 = 10,485,760 bytes, which is the unit BitmapLruCache.sizeOf measures
        // in.
        cacheSize = 10 * 1024 * 1024;
        bitmapCache = new BitmapLruCache(this, cacheSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }
}
