/*
 * Reads whole files into bytes or UTF-8 text and deletes a file or directory tree; both public
 * reads go through the private readFile buffer loop.
 */
package com.talnedor.opensdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class UmsFileUtils {

    /**
     * 读取文本文件，文件不存在时返回null
     */
    public static String readFile2String(String path) throws IOException {
        File file = new File(path);
        // Directories and missing paths both give null instead of an exception.
        if (!file.isFile()) {
            return null;
        }
        return new String(readFile(file), "UTF-8");
    }

    public static byte[] readFile(String dir, String fileName) throws IOException {
        return readFile(new File(dir, fileName));
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, ending the loop; the file is gathered in memory 8
            // KB at a time.
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 删除目录下的所有文件及该目录本身
     */
    public static void removeAllFile(String path) {
        if (path != null) {
            remove(new File(path));
        }
    }

    private static void remove(File file) {
        // listFiles returns null for plain files, which ends the recursion; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        file.delete();
    }
}
