/*
 * Converts between byte arrays and hexadecimal text, two hex digits per byte.
 */
package com.talnedor.opensdk.util;

/**
 * 字节与十六进制字符串转换
 */
public class ByteUtils {

    public static byte[] hexString2ByteArray(String hex) {
        // An odd trailing digit is dropped, and non-hex text throws NumberFormatException; e.g.
        // "0aFF" gives {0x0A, -1}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String byteArray2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension, so byte -1 prints as FF; output is always
            // uppercase.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
