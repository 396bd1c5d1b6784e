/*
 * Reads the pack's downloaded original file and decodes it as a bitmap.
 */
package com.talnedor.opensdk.download.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnedor.opensdk.util.UmsFileUtils;

/**
 * 展示类资源包，下载的原始文件为图片
 */
public abstract class ShowPack extends BasePack {

    /**
     * 读取下载的图片，读取失败时返回null
     */
    public Bitmap getBitMap() {
        try {
            // Any failure, such as an unreadable file, returns null, and decodeByteArray also
            // returns null when the bytes are not an image.
            byte[] bytes = UmsFileUtils.readFile(getResOriginalPath(), getResOriginalFileName());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
