// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Weex SDK (not served): reads a script from a file, or else from the app's assets.
 * Gives "" when there is none.
 */
public class WXFileUtils {

    public static String loadFileOrAsset(String path, Context context) {
        if (path == null || context == null) {
            return "";
        }
        InputStream in = null;
        try {
            File file = new File(path);
            in = file.exists() ? new FileInputStream(file) : context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            WXLogUtils.e("WXFileUtils loadFileOrAsset: ", e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
