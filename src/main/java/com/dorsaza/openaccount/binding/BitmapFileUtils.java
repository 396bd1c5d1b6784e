/*
 * Writes a Bitmap to a path as PNG, replacing any existing file, and deletes plain files by name.
 * Stream errors during the write are recorded through CrashHandler's saveCrashReport instead of
 * being thrown to the caller.
 */
package com.dorsaza.openaccount.binding;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {
    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android's encoder ignores the quality value 70.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            CrashHandler.getInstance().saveCrashReport(e);
        } catch (IOException e) {
            CrashHandler.getInstance().saveCrashReport(e);
        }
    }

    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        // Only regular files are deleted. A directory path, or a path that does not exist, is left
        // untouched.
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }
}
