/*
 * An ImageView that loads its picture through an ImageLoader and shows an optional default
 * resource while the load is pending. Each setImageUrl call cancels the previous request before
 * starting a new one.
 */
package com.talnedor.lysmk.net.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnedor.lysmk.net.volley.Request;

/**
 * An ImageView that shows the image at a URL, and its default image until (or unless) it arrives.
 */
public class NetworkImageView extends ImageView {

    private int mDefaultImageId;
    private Request<?> mRequest;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        // mRequest is null when the loader answered from its cache, so there is nothing to cancel
        // then.
        if (mRequest != null) {
            mRequest.cancel();
        }
        // 0 means no default was set, and the view keeps whatever image it had.
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        }
        // On a cache hit, setImageBitmap runs before get returns null. Errors are ignored, so the
        // default image stays shown.
        mRequest = imageLoader.get(url, this::setImageBitmap, error -> { });
    }
}
