/*
 * Loads a raw resource as Java properties once, at construction, and answers key lookups from
 * them. A missing resource or a read error is only printed and leaves the set empty, so
 * getProperty then returns null.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 文件配置读取类
 */
public class ConfigReader {
    private Properties properties;

    private ConfigReader() {
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public ConfigReader(Context context, int resID) {
        properties = new Properties();
        try {
            /**读取raw目录下的配置资源*/
            try (InputStream in = context.getResources().openRawResource(resID)) {
                properties.load(in);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
