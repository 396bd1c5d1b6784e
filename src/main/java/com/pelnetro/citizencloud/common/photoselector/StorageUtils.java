/*
 * Resolves the app's folder inside the shared public Pictures directory, named by PROJECT_NAME
 * from the raw config, and creates it when absent.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.content.Context;
import android.os.Environment;

import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.File;

public class StorageUtils {
    /**
     * 获取应用存放图片的相册根目录
     */
    public static File getOrCreateProjectDir(Context context){
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getProjectName(context));
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    public static String getProjectName(Context context){
        // Re-reads and parses the raw config on every call and returns null when the key is
        // absent.
        ConfigReader configReader = new ConfigReader(context, R.raw.lib_config);
        String name = configReader.getProperty("PROJECT_NAME");
        return name;
    }
}
