/*
 * Holds the environment tag, a helper that prefixes a path fragment with the static web host, and
 * key bytes chosen by environment.
 */
package com.talnedor.lysmk.cons;

import com.talnedor.lysmk.net.NetApi;
import com.talnedor.opensdk.cons.OpenConst;
import com.talnedor.opensdk.util.ByteUtils;

/**
 * 常量类.
 */
public class AppConfig {

    // 环境标识
    public static String environment = "PROD";

    public static class WebUrls {
        public static String buildWebStaticUrl(String urlFragment) {
            return NetApi.BaseUrl.WEB_STATIC_HOST + urlFragment;
        }
    }

    public static class EnvKeyHolder{
        public static byte[] keyBytes;
        static {
            // environment is read once, when EnvKeyHolder is first used, so it must be set before
            // then; later changes leave keyBytes as first loaded.
            if(environment.equals(OpenConst.Environment.PROD)){
                keyBytes = ByteUtils.hexString2ByteArray(""
                        );
            }else {
                keyBytes = ByteUtils.hexString2ByteArray(""
                        );
            }
        }
    }
}
