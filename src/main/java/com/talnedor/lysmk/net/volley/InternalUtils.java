/*
 * Hex-encodes SHA-1 digests of strings. sha1Hash hashes the UTF-8 bytes and passes the digest to
 * convertToHex, which writes two uppercase hex digits per byte.
 */
package com.talnedor.lysmk.net.volley;

import com.talnedor.lysmk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class InternalUtils {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private static String convertToHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        int v;
        for (int i = 0, c; i < data.length; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255. For example, byte -1 gives 255,
            // which becomes "FF".
            v = data[i] & 0xff;
            c = i * 2;
            chars[c + 0] = HEX_CHARS[v >>> 4];
            chars[c + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(chars);
    }

    public static String sha1Hash(String data) {
        try {
            MessageDigest sha1 =  MessageDigest.getInstance("SHA-1");
            byte[] bytes = data.getBytes("UTF-8");
            sha1.update(bytes, 0, bytes.length);
            bytes = sha1.digest();
            return convertToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.logStackTrace(e);
        } catch (UnsupportedEncodingException e) {
            Logger.logStackTrace(e);
        }
        // Reached only after logging a missing algorithm or encoding, so callers must handle a
        // null result.
        return null;
    }
}
