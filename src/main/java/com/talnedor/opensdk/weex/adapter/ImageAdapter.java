/*
 * Loads images for Weex views through Glide, choosing between two loaders by the form of the URL.
 */
package com.talnedor.opensdk.weex.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talnedor.lysmk.net.GlideApp;
import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // The scale type is set before the empty check, so even a view with an empty URL is
        // switched to FIT_XY.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (TextUtils.isEmpty(url)) return;
        try {
            // Matching is by substring anywhere in the URL, not only as a prefix. Such URLs go to
            // plain Glide with its default caching; all others, such as local paths, use GlideApp
            // with disk caching turned off.
            if (url.contains("http://") || url.contains("https://")){
                Glide.with(view.getContext()).load(url).into(view);
            } else {
                GlideApp.with(view.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
            }
        } catch (Exception e) {
            // Load errors are only logged; the view keeps whatever it showed before.
            Logger.logStackTrace(e);
        }

    }
}
