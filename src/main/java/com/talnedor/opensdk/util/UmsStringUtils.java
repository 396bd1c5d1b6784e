package com.talnedor.opensdk.util;

/**
 * 字符串工具
 */
public class UmsStringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isBlank(CharSequence cs) {
        // Null, empty and all-whitespace text count as blank; e.g. " \t" is blank, " a" is not.
        if (cs != null) {
            for (int i = 0; i < cs.length(); i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    public static boolean hasValue(String str) {
        return isNotBlank(str);
    }

    /**
     * 是否为本地文件或内容地址（file://、content://）
     */
    public static boolean isURI(String str) {
        return str != null && (str.startsWith("file://") || str.startsWith("content://"));
    }
}
