/*
 * Bounds an in-memory bitmap cache by bytes, not by entry count: each bitmap counts as its row
 * bytes times its height.
 */
package com.talnedor.lysmk.activity.function;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final LibraryImageCache imageCache;

    BitmapLruCache(LibraryImageCache imageCache, int maxSize) {
        super(maxSize);
        this.imageCache = imageCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so it uses 40,000 of maxSize.
        return value.getRowBytes() * value.getHeight();
    }
}
