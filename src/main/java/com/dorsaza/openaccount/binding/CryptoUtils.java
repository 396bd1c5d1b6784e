/*
 * RSA helpers. encrypt and verify take a Base64 X.509 public key, and decrypt and sign take a
 * Base64 PKCS#8 private key. All binary output is Base64 without line breaks, and text is
 * converted as UTF-8. Encryption and decryption go through doFinal, which splits the input into
 * key-sized blocks, so data longer than one RSA block works. Any exception is saved through
 * CrashHandler and turned into null, or false for verify, so callers must check the result.
 */
package com.dorsaza.openaccount.binding;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密与签名。公钥为 Base64 的 X.509，私钥为 Base64 的 PKCS#8；密文与签名为 Base64。
 * 密钥无效或数据有误时返回 null（verify 返回 false），失败写入崩溃日志。
 */
public class CryptoUtils {
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    public static String encrypt(String data, String publicKey) {
        try {
            PublicKey key = publicKey(publicKey);
            return Base64.encodeToString(doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
            return null;
        }
    }

    public static String decrypt(String data, String privateKey) {
        try {
            PrivateKey key = privateKey(privateKey);
            return new String(doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
            return null;
        }
    }

    public static String sign(String data, String privateKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(privateKey(privateKey));
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
            return null;
        }
    }

    public static boolean verify(String data, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(publicKey(publicKey));
            signature.update(data.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashReport(e);
            return false;
        }
    }

    private static PublicKey publicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
    }

    /** 按密钥长度分块处理 */
    private static byte[] doFinal(int mode, Key key, byte[] input) throws Exception {
        // doFinal returns the cipher to its initialised state, so this one instance serves every
        // block.
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, key);
        // Modulus length in bytes: a 2048-bit key gives 256.
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key gives 245-byte plaintext blocks
        // and full 256-byte ciphertext blocks.
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is processed on its own and the outputs are joined. For example, 300 input
        // bytes give blocks of 245 and 55 and 512 bytes of ciphertext, which decryption splits
        // back into two 256-byte blocks.
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
