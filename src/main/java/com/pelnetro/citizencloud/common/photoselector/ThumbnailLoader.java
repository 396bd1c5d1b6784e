/*
 * Turns an image file into a bitmap of the requested width and height: the platform first decodes
 * a thumbnail of the given kind, then crops that to size.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * 生成本地图片的缩略图
 */
public class ThumbnailLoader {

    /**
     * @param kind MediaStore.Images.Thumbnails 的 MINI_KIND / MICRO_KIND
     */
    public static Bitmap createThumbnail(String path, int width, int height, int kind) {
        Bitmap source = ThumbnailUtils.createImageThumbnail(path, kind);
        // A failed decode returns null here rather than reaching extractThumbnail.
        if (source == null) {
            return null;
        }
        // The recycle option frees the intermediate bitmap, so the caller owns only the returned
        // one.
        return ThumbnailUtils.extractThumbnail(source, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
