package com.talnedor.lysmk.cons;

import android.os.Environment;

/**
 * APP文件系统路径管理器.
 */
public class StoragePaths {

    /**
     * The Constant storageDir.
     */
    public final static String storageDir = Environment.getExternalStorageDirectory() + "";
}
