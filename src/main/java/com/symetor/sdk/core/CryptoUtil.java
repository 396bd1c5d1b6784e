/*
 * encrypt and decrypt are inverses under the one key that key() derives, so a stored value
 * decrypts only while that key stays the same.
 */
package com.symetor.sdk.core;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the SDK keeps in preferences: AES of the UTF-8 text, in Base64.
 */
public class CryptoUtil {
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * Any failure, a null input included, is rethrown as IllegalStateException, whereas decrypt
	 * passes its checked exceptions on to the caller.
	 */
	public static String encrypt(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}

	public static String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key());
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
	}

	private static SecretKeySpec key() throws Exception {
		// The key is the first 16 bytes of the SHA-256 of this class's fully qualified name, so
		// renaming or moving the class changes the key, and values stored before that no longer
		// decrypt.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(CryptoUtil.class.getName().getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
