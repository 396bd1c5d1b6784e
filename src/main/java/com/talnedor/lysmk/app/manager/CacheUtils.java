/*
 * Measures and clears the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. clearCache removes both trees through the recursive deleteDir.
 * getCacheSize sums file lengths through calculateDirSize and turns the total into a readable
 * string with formatFileSize.
 */
package com.talnedor.lysmk.app.manager;

import android.content.Context;
import android.os.Environment;

import com.talnedor.lysmk.util.Logger;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * 清空缓存
     *
     * @param context
     */
    public static void clearCache(Context context) {
        // 清除内部缓存(/data/data/com.xxx.xxx/cache)
        deleteDir(context.getCacheDir());
        // 清除外部缓存(/sdcard/Android/data/com.xxx.xxx/cache)
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The external cache is touched only while the storage state is MEDIA_MOUNTED.
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     */
    public static String getCacheSize(Context context) {
        // Any exception while summing is logged, and whatever total was gathered is still
        // formatted.
        long cacheSize = 0;
        try {
            // 内部缓存
            cacheSize += calculateDirSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 外部缓存
                cacheSize += calculateDirSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return formatFileSize(cacheSize);
    }

    public static boolean deleteDir(File dir) {
        // Deletes children before the directory, since File.delete removes only empty directories;
        // it stops and returns false at the first child that fails.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // For a file or an emptied directory, returns whether delete succeeded; null gives false.
        return dir != null && dir.delete();
    }

    public static long calculateDirSize(File dir) throws Exception {
        long dirSize = 0;
        File[] files;
        try {
            // If listFiles returns null, the length access throws, which is caught and logged, and
            // the sum gathered so far is returned.
            files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    dirSize += calculateDirSize(files[i]);
                } else {
                    dirSize += files[i].length();
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return dirSize;
    }

    public static String formatFileSize(double size) {
        String fileSizeString = "";
        // Divides by 1024 per step and uses the first unit below 1024: 500 gives "500.0B", 1536
        // gives "1.50K", and 3221225472 gives "3.00GB".
        double sizeB = size;
        double sizeK = size / 1024;
        if (sizeK < 1) {
            fileSizeString = sizeB + "B";
        } else {
            double sizeM = sizeK / 1024;
            if (sizeM < 1) {
                // Goes through Double.toString into BigDecimal, rounded half-up to two decimals,
                // so the printed value follows the double's shortest decimal form.
                fileSizeString = new BigDecimal(Double.toString(sizeK)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            } else {
                double sizeG = sizeM / 1024;
                if (sizeG < 1) {
                    fileSizeString = new BigDecimal(Double.toString(sizeM)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                } else {
                    double sizeT = sizeG / 1024;
                    if (sizeT < 1) {
                        fileSizeString = new BigDecimal(Double.toString(sizeG)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(sizeT).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }
}
