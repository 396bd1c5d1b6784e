/*
 * Fetches bitmaps by URL, first asking the caller's ImageCache and otherwise queuing an
 * ImageRequest. The listener of that request stores the decoded bitmap in the same cache before
 * passing it on. ImageRequest turns the reply bytes into a Bitmap and attaches cache data from
 * HttpHeaderParser.
 */
package com.talnedor.lysmk.net.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnedor.lysmk.net.volley.NetworkResponse;
import com.talnedor.lysmk.net.volley.ParseError;
import com.talnedor.lysmk.net.volley.Request;
import com.talnedor.lysmk.net.volley.RequestQueue;
import com.talnedor.lysmk.net.volley.Response;

/**
 * Loads images by URL through the queue, answering from the given cache first.
 */
public class ImageLoader {

    /** Memory cache the caller supplies. */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestQueue mRequestQueue;
    private final ImageCache mCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * Hands the bitmap to the listener, at once when cached, otherwise once downloaded. Returns
     * the request sent, or null when the cache answered.
     */
    Request<?> get(final String requestUrl, final Response.Listener<Bitmap> listener,
                   Response.ErrorListener errorListener) {
        // On a cache hit the listener runs synchronously, before get returns, and no request is
        // queued.
        Bitmap cached = mCache.getBitmap(requestUrl);
        if (cached != null) {
            listener.onResponse(cached);
            return null;
        }
        // Wraps the caller's listener so that a downloaded bitmap is stored under requestUrl
        // first. Later calls for the same URL are then answered from the cache.
        Response.Listener<Bitmap> caching = bitmap -> {
            mCache.putBitmap(requestUrl, bitmap);
            listener.onResponse(bitmap);
        };
        return mRequestQueue.add(new ImageRequest(requestUrl, caching, errorListener));
    }

    private static class ImageRequest extends Request<Bitmap> {
        private final Response.Listener<Bitmap> mListener;

        ImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            mListener = listener;
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            // decodeByteArray returns null for bytes that are not a decodable image. That case
            // becomes a ParseError for the error listener.
            Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
            if (bitmap == null) {
                return Response.error(new ParseError(response));
            }
            // parseCacheHeaders gives null under no-cache or no-store, and that null is passed on
            // as the cache entry.
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(Bitmap response) {
            mListener.onResponse(response);
        }
    }
}
