/*
 * Base64-encodes a byte array by delegating to the SDK's Base64Encoder.
 */
package com.talnedor.lysmk.crypto;

import com.talnedor.opensdk.util.Base64Encoder;

/**
 * Base64 编码工具类.
 */
public class Base64Helper {
    public static String encodeBase64(byte[] bytes){
        return Base64Encoder.encode(bytes);
    }
}
