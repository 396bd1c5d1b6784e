/*
 * Chooses the directory for app files: an xmsmk folder under external storage when it is mounted,
 * otherwise a files path under /data/data named by the package. The constructor creates that
 * directory if it is missing, once, on the first getInstance call. init and destroy do nothing.
 */
package com.talnedor.lysmk.app.manager;

import android.os.Environment;

import java.io.File;

import org.litepal.LitePalApplication;

/**
 * 文件存储管理器,获取文件的存储路径
 */
public class FileStorageManager implements LifecycleManager {
    private static FileStorageManager instance;
    private static final String STORAGE_ROOT;


    static {
        // Built once when the class loads, from the external storage directory at that moment.
        STORAGE_ROOT = Environment.getExternalStorageDirectory() + "/xmsmk";
    }

    private FileStorageManager() {
        File dir = new File(getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public synchronized static FileStorageManager getInstance() {
        if (instance == null) {
            instance = new FileStorageManager();
        }
        return instance;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    public String getStoragePath() {
        // Checked on every call, so the result follows the current mount state.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return STORAGE_ROOT;
        } else {
            return "/data/data/" + LitePalApplication.getContext().getPackageName() + "/files";
        }
    }
}
