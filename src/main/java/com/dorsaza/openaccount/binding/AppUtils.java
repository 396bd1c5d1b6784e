/*
 * Holds two static helpers. One shows a short message through either the platform Toast or the
 * app's MessageToast. The other sets AppConfig's static path fields to folders under the app's
 * external Pictures directory and creates those folders when storage is mounted. Code that reads
 * those AppConfig fields depends on initStoragePaths having run first, since this is where they
 * are assigned.
 */
package com.dorsaza.openaccount.binding;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.dorsaza.openaccount.UI.MessageToast;
import com.dorsaza.openaccount.config.AppConfig;

import java.io.File;
import java.util.UUID;

public class AppUtils {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * An empty message returns at once. A null msg throws NullPointerException, because equals is
     * called on it.
     */
    public static void showToast(Activity act, String msg) {
        if (msg.equals("")) {
            return;
        }
        if ("".equals(Build.BRAND
                .toLowerCase())
                || "".equals(Build.BRAND.toLowerCase())) {
            // Inside the first branch, API 23 or higher uses the platform Toast with LENGTH_SHORT.
            // Older releases, and the outer else, use MessageToast with a duration argument of
            // 1500.
            if (Build.VERSION.SDK_INT >= 23) {
                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
            } else {
                MessageToast.makeText(act, msg, 1500).show();
            }
        } else {
            MessageToast.makeText(act, msg, 1500).show();
        }

    }

    /**
     * All four path fields are assigned before the mount check, so they hold values even when the
     * method returns false. Only the creation of the directories depends on the mounted state.
     * Each path is the external Pictures directory followed by a subfolder and a trailing slash.
     */
    public static boolean initStoragePaths(Context context) {
        AppConfig.currentOrderNo = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/camera/";
        AppConfig.currentCardNo = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/files/";
        AppConfig.currentPhone = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/";
        AppConfig.currentTemplate = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/apk/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File photoDir = new File(AppConfig.currentOrderNo);
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            File tempDir = new File(AppConfig.currentPhone);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            File downloadDir = new File(AppConfig.currentTemplate);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            File logDir = new File(AppConfig.currentCardNo);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            // Four more fields get file paths inside the /cache/ folder. Each one is a fresh
            // random UUID appended to that folder path, so every successful call yields new names.
            AppConfig.currentName = AppConfig.currentPhone + UUID.randomUUID().toString();
            AppConfig.currentToken = AppConfig.currentPhone + UUID.randomUUID().toString();
            AppConfig.currentTranNo = AppConfig.currentPhone + UUID.randomUUID().toString();
            AppConfig.currentUser = AppConfig.currentPhone + UUID.randomUUID().toString();
            return true;
        }
        return false;
    }
}
