/*
 * Reads the system partition's build.prop file once into a Properties table when create() makes an
 * instance, then answers each key lookup with a caller-supplied default. Any failure while opening
 * or parsing the file leaves the constructor unwrapped, which is why create() declares IOException
 * for callers to catch.
 */
package com.pelnetro.citizencloud.common.photoselector;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class BuildProperties
{
    private final Properties properties;

    private BuildProperties()
    {
        properties = new Properties();
        try {
            File propFile = new File(Environment.getRootDirectory(), "build.prop");
            FileInputStream in = new FileInputStream(propFile);
            properties.load(in);
            in.close();
        } catch (Throwable e) { throw rethrow(e); }
    }
    public String getProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    public static BuildProperties create() throws java.io.IOException
    {
        return new BuildProperties();
    }

    // 原样抛出异常（包括受检异常），不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
