/*
 * Encodes bytes as Base64 on one line; NO_WRAP removes Android's default line breaks.
 */
package com.talnedor.opensdk.util;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
