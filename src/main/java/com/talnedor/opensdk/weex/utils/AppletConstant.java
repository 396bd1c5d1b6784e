/*
 * Holds the external-storage directories for captured photos and videos.
 */
package com.talnedor.opensdk.weex.utils;

import android.os.Environment;

import java.io.File;

/**
 * 小程序常量
 */
public class AppletConstant {

    /**
     * 拍照、录像文件的存放目录
     */
    public static class Path {
        /**
         * Computed once when Path is first loaded; nothing here creates the directories.
         */
        private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "umsapplet";
        public static final String PHOTO = ROOT + File.separator + "photo";
        public static final String VEDIO = ROOT + File.separator + "video";
    }
}
