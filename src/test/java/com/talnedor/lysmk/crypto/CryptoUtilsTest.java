/*
 * Checks CryptoUtils against fixed vectors: SHA-256 as hex text, a 3DES reply key derived from a
 * session id with encryption and decryption that match it, and RSA encryption of hashed secrets
 * under the public key held in AppConfig.EnvKeyHolder. The RSA test replaces that shared static
 * key with a freshly generated one. It restores the original in a finally block, so later tests
 * still see the app's own key.
 */
package com.talnedor.lysmk.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnedor.lysmk.cons.AppConfig;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void sha256IsLowerCaseHex() {
        // A known SHA-256 vector: the assertion pins both the digest and its lowercase hex format,
        // so uppercase output fails.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptoUtils.sha256Hex("abc"));
    }

    /** Replies are decrypted with a 3DES key folded from the SHA-256 of the session id (values from openssl). */
    @Test
    public void replyKeyIsFoldedFromTheSessionAndDecryptsWhatTheServerSends() throws Exception {
        byte[] key = CryptoUtils.deriveDesKey("session-42");
        // The top byte 0x69 is below 0x80, so toByteArray adds no sign byte and yields exactly the
        // 24 bytes of the 48 hex digits.
        assertArrayEquals(new BigInteger("69a7937899c6af45a9b6ca7c4a5e4652f3ef5c45bfa8d7cf", 16).toByteArray(), key);

        String sent = "J59P/1RsIzEduUa13nvoniSiw+OlpSM6";
        assertEquals(sent, CryptoUtils.desEncrypt("{\"respCode\":\"200\"}", key));
        assertEquals("{\"respCode\":\"200\"}", CryptoUtils.desDecrypt(sent.getBytes(), key, "UTF-8"));

        // A key from another session id makes decryption return null instead of wrong text or an
        // exception.
        assertNull(CryptoUtils.desDecrypt(sent.getBytes(), CryptoUtils.deriveDesKey("session-43"), "UTF-8"));
        // Empty plaintext gives null, not an empty ciphertext.
        assertNull(CryptoUtils.desEncrypt("", key));
    }

    @Test
    public void secretsAreEncryptedWithTheServerKeyAndEmptyWithoutOne() throws Exception {
        // Saved so the finally block can put back the shared static key.
        byte[] appKey = AppConfig.EnvKeyHolder.keyBytes;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair server = generator.generateKeyPair();
            // Only the modulus is handed over, so the test passes only if CryptoUtils pairs it
            // with the exponent the generator used.
            AppConfig.EnvKeyHolder.keyBytes = ((RSAPublicKey) server.getPublic()).getModulus().toByteArray();

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, server.getPrivate());
            String sent = CryptoUtils.encryptHashed("123456");
            // The decrypted text must be the hex SHA-256 of the secret, so encryptHashed hashes
            // first and RSA-encrypts the digest; the MIME decoder tolerates line breaks in the
            // Base64.
            assertEquals(CryptoUtils.sha256Hex("123456"), new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent))));

            // With an empty key, encryptSecret returns an empty string rather than failing.
            AppConfig.EnvKeyHolder.keyBytes = new byte[0];
            assertEquals("", CryptoUtils.encryptSecret("123456"));
        } finally {
            AppConfig.EnvKeyHolder.keyBytes = appKey;
        }
    }
}
