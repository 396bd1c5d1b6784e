/*
 * Encrypts data two ways: an RSA path that builds a public key from the environment key bytes in
 * AppConfig, encrypts with PKCS#1 padding and returns Base64, and a 3DES path whose 24-byte key is
 * folded from a SHA-256 digest of a password. encryptHashed chains sha256Hex into encryptSecret,
 * and deriveDesKey makes the key that desEncrypt and desDecrypt share, with Base64 text passing
 * between them.
 */
package com.talnedor.lysmk.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.talnedor.lysmk.cons.AppConfig;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.util.ByteUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoUtils {

    /**
     * Going through hex makes the modulus unsigned, so a first byte of 0x80 or more still gives a
     * positive number; exponent is parsed as hex too.
     */
    public static RSAPublicKeySpec buildPublicKeySpec(byte[] keyBytes, String exponent)
            throws IOException {
        String modulusStr = ByteUtils.byteArray2HexString(keyBytes);
        BigInteger modulus = new BigInteger(modulusStr, 16);
        BigInteger exponentBuf = new BigInteger(exponent, 16);
        return new RSAPublicKeySpec(modulus, exponentBuf);
    }

    /**
     * First use loads AppConfig.EnvKeyHolder's key once; any failure, including a null secret, is
     * logged and gives an empty string.
     */
    public static String encryptSecret(String secret){
        try {
            byte[] plainTextBytes = secret.getBytes();
            byte[] encrypted = rsaEncrypt(plainTextBytes,
                    generatePublicKey(buildDefaultKeySpec(AppConfig.EnvKeyHolder.keyBytes)));
            return Base64Helper.encodeBase64(encrypted);
        } catch (Exception e) {
            Logger.debug("");
        }
        return "";
    }

    /**
     * RSA-encrypts the 64-character hex digest rather than the text itself; a null hash ends in
     * encryptSecret's empty result.
     */
    public static String encryptHashed(String plainText){
        String hashed = sha256Hex(plainText);
        return encryptSecret(hashed);
    }

    /**
     * Returns 64 lowercase hex characters for the default-charset bytes; null only if SHA-256 is
     * unavailable.
     */
    public static String sha256Hex(String origin){
        byte[] src = origin.getBytes();
        try{
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(src);
            return bytesToHex(md.digest());
        }catch (NoSuchAlgorithmException e){
            return null;
        }
    }

    /**
     * Returns the raw 32-byte digest; unlike sha256Hex, null or empty input returns null.
     */
    public static byte[] sha256Bytes(String plain){
        if(TextUtils.isEmpty(plain)){
            return null;
        }
        try{
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(plain.getBytes());
            return md.digest();
        }catch (NoSuchAlgorithmException e){
            return null;
        }
    }

    public static RSAPublicKey generatePublicKey(KeySpec keySpec)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        return (RSAPublicKey )KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }

    public static byte[] rsaEncrypt(byte[] src, RSAPublicKey publicKey)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // One doFinal call means src must fit a single block: with a 2048-bit modulus, at most 256
        // − 11 = 245 bytes. Random padding makes each output differ.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(src);
    }

    // 使用固定公钥指数 0x10001
    public static RSAPublicKeySpec buildDefaultKeySpec(byte[] keyBytes) throws IOException{
        return buildPublicKeySpec(keyBytes, "10001");
    }

    public static String bytesToHex(byte[] bytes){
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n=0; n<bytes.length; n++) {
            // Masking stops sign extension and one-digit results get a leading zero: byte -1 gives
            // "ff", byte 5 gives "05".
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((stmp.length()==1) ? "0"+stmp : stmp);
        }
        return sb.toString();
    }

    /**
     * A null or empty password ends in null, because sha256Bytes rejects empty input and the fold
     * below needs a digest.
     */
    public static byte[] deriveDesKey(String plainPwd){
        if(TextUtils.isEmpty(plainPwd)){
            plainPwd = "";
        }
        byte[] hash = sha256Bytes(plainPwd);
        if(hash == null || hash.length == 0){
            return null;
        }
        // 将 SHA-256 摘要折叠为 24 字节的 3DES 密钥
        byte[] key = new byte[24];
        // Folds 32 bytes to 24 by XORing byte i with byte i+8: key[0] = hash[0]^hash[8], key[23] =
        // hash[23]^hash[31].
        for(int i = 0; i < 24; i ++){
            int b = hash[i] ^ hash[i + 8];
            key[i] = (byte)b;
        }
        return key;
    }

    /**
     * Null or empty key or text returns null; the key needs 24 bytes, as deriveDesKey gives.
     */
    public static String desEncrypt(String plainText, byte[] desKey){
        if(desKey == null || desKey.length == 0){
            return null;
        }
        if(TextUtils.isEmpty(plainText)){
            return null;
        }
        byte[] encrypted = null;
        try {
            DESedeKeySpec spec = new DESedeKeySpec(desKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = keyFactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            encrypted = cipher.doFinal(plainText.getBytes());
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }

        // Base64.DEFAULT wraps lines every 76 characters, so the breaks are removed to return a
        // single line.
        String encoded = Base64.encodeToString(encrypted, Base64.DEFAULT);
        String replaced = encoded.replace("\n", "");
        return replaced;
    }

    /**
     * src is Base64 text as bytes, as desEncrypt returns; a wrong key, bad padding, bad Base64 or
     * unknown charset is logged and returns null.
     */
    public static String desDecrypt(byte[] src, byte[] desKey, String encoding){
        if(src == null || src.length == 0 || desKey == null || desKey.length == 0){
            return null;
        }
        String result;
        try{
            byte[] base64Decoded = Base64.decode(src, Base64.DEFAULT);
            DESedeKeySpec spec = new DESedeKeySpec(desKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey secretKey = keyFactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(base64Decoded);
            if(decryptedBytes == null){
                decryptedBytes = new byte[0];
            }
            result = new String(decryptedBytes, encoding);
        }catch (Exception e){
            Logger.logStackTrace(e);
            result = null;
        }
        return result;
    }
}
