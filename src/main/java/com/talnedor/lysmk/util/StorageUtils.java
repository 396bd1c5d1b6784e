/*
 * Reports a file's size in kilobytes and picks the temporary directory path, depending on whether
 * external storage is mounted.
 */
package com.talnedor.lysmk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StorageUtils {

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final String tmpDirPath = Environment.getExternalStorageDirectory() + "/qmf3g/tmp";

    /**
     * Returns 0 for a missing file; otherwise the byte count from available() divided by 1024 and
     * rounded to two decimals, e.g. 1536 bytes gives 1.5. A read error leaves the count at 0,
     * which formats as 0.0.
     */
    public static double getFileSizeKb(String filePath) {
        // US symbols keep '.' as the decimal separator, so Double.parseDouble can read the
        // formatted text in any locale.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeKb = 0;
        File file = new File(filePath);
        if (file.exists()) {
            try (FileInputStream is = new FileInputStream(file)) {
                fileSizeKb = is.available();
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
            fileSizeKb = Double.parseDouble(df.format((double) fileSizeKb / (double) 1024));
        }
        return fileSizeKb;
    }

    private static String getCacheDirPath() {
        // Mounted external storage gives tmpDirPath; otherwise a fixed internal files path is
        // returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return tmpDirPath;
        } else {
            return "/data/data/com.example.qmf3g/files";
        }
    }

    public static String getCacheDir() {
        return getCacheDirPath();
    }

}
