package com.taltalio.medicare.utils;

public class StringUtil {

    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        // trim removes characters up to U+0020, so a string of only spaces or tabs counts as
        // empty.
        return str == null || str.trim().length() == 0;
    }
}
