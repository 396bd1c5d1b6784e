/*
 * File helpers for the applet modules: a close that logs instead of throwing, directory creation,
 * a regular-file check and a stream copy that reports success as a boolean.
 */
package com.talnedor.opensdk.weex.utils;

import com.talnedor.opensdk.util.UmsLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 小程序（Weex模块）使用的工具
 */
public class Utils {

    public static class CloseableUtil {
        public static void close(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    UmsLog.e("", e);
                }
            }
        }
    }

    public static class FileUtil {

        /**
         * 目录不存在时一并创建
         */
        public static File newFile(String path) {
            File file = new File(path);
            if (!file.exists()) {
                // mkdirs makes the last path part a directory too, so the returned File names a
                // directory when it did not exist before.
                file.mkdirs();
            }
            return file;
        }

        public static boolean isFile(String path) {
            // Null, missing paths and directories give false.
            return path != null && new File(path).isFile();
        }

        public static boolean copyTo(String from, String to) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(from);
                // An existing target is overwritten from the start.
                out = new FileOutputStream(to);
                byte[] buf = new byte[8192];
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
                return true;
            } catch (IOException e) {
                UmsLog.e("复制文件失败:" + from, e);
                return false;
            } finally {
                CloseableUtil.close(in);
                // Both streams are closed here whatever happened; a stream left null because
                // opening failed is skipped.
                CloseableUtil.close(out);
            }
        }
    }
}
