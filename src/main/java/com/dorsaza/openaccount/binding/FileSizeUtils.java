/*
 * Computes the size in bytes of a file, or recursively of a directory tree, and converts it to B,
 * KB, MB or GB rounded to two decimals. getFileSize chooses the directory or file path, sums
 * lengths through getDirSize and getFileLength, and passes the byte total to formatSize. Any
 * exception during measuring is recorded through CrashHandler instead of reaching the caller.
 */
package com.dorsaza.openaccount.binding;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
    /**
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型，1为B、2为KB、3为MB、4为GB
     * @return 文件的大小
     */
    public static double getFileSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirSize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
            Log.e("获取文件大小", "");
        }
        // If measuring throws, blockSize keeps its initial 0, so the call returns 0 instead of
        // failing.
        return formatSize(blockSize, sizeType);
    }

    private static long getDirSize(File file) throws Exception {
        // listFiles returns null for a directory it cannot read. The resulting
        // NullPointerException propagates to getFileSize, which then returns 0. Subdirectories are
        // summed by recursing into this method.
        File[] fileList = file.listFiles();
        long size = 0;
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getDirSize(fileList[i]);
            } else {
                size = size + getFileLength(fileList[i]);
            }
        }
        return size;
    }

    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                // The byte count is taken from available() on a freshly opened stream. The finally
                // block closes the stream even if that call throws.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A path that does not exist is created as an empty file and counted as 0 bytes.
            file.createNewFile();
            Log.e("获取文件大小", "");
        }
        return size;
    }

    /**
     * Divides by the matching power of 1024 and rounds through the pattern "#.00". The US locale
     * keeps the decimal separator as '.', so Double.valueOf can parse the formatted text. For
     * example, size 1536 with sizeType 2 gives 1.5, formatted as "1.50" and returned as 1.5. Any
     * sizeType outside 1 to 4 returns 0.
     */
    private static double formatSize(long size, int sizeType) {
        double fileSizeLong = 0;
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (sizeType) {
            case 1:
                fileSizeLong = Double.valueOf(df.format((double) size));
                break;
            case 2:
                fileSizeLong = Double.valueOf(df.format((double) size / 1024));
                break;
            case 3:
                fileSizeLong = Double.valueOf(df.format((double) size / 1048576));
                break;
            case 4:
                fileSizeLong = Double.valueOf(df.format((double) size / 1073741824));
                break;
            default:
                break;
        }
        return fileSizeLong;
    }
}
