/*
 * Feeds NetWorkRequest.parseNetworkResponse a reply encrypted the way the server does it, with no
 * network involved. It checks that the session id in the reply headers both replaces the stored
 * one and keys decryption. encrypt rebuilds the server's key derivation itself, so the expected
 * bytes do not come from CryptoUtils. tearDown clears the static session id so it cannot reach
 * other tests.
 */
package com.talnedor.lysmk.net;

import static org.junit.Assert.assertEquals;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.net.action.GetMsgUnReadCountAction;
import com.talnedor.lysmk.net.volley.NetworkResponse;
import com.talnedor.lysmk.net.volley.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkRequestTest {

    @Before
    public void setUp() {
        AppTestSupport.gateway();
    }

    @After
    public void tearDown() {
        BaseRequest.setX_Session_ID(null);
    }

    @Test
    public void encryptedReplyIsDecryptedWithTheKeyOfTheSessionItBrings() throws Exception {
        // An older id is stored first; only decrypting with the header's id recovers the body.
        BaseRequest.setX_Session_ID("session-old");
        String body = "{\"respCode\":\"200\",\"errMsg\":\"\",\"count\":\"7\"}";
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Session-ID", "session-new");
        // The flag header marks the body as encrypted.
        headers.put("x-encrypt-response-flag", "1");
        headers.put("Content-Type", "application/json;charset=UTF-8");
        NetWorkRequest<GetMsgUnReadCountAction.Response> request = new NetWorkRequest<>(
                new GetMsgUnReadCountAction.Params(), new RequestTag(), new RequestLauncherTest.Recorder<>());

        Response<GetMsgUnReadCountAction.Response> parsed = request.parseNetworkResponse(
                new NetworkResponse(200, encrypt(body, "session-new"), headers, 0));

        assertEquals("session-new", BaseRequest.getX_Session_ID());
        assertEquals("7", parsed.result.count);
        // The decrypted JSON text is kept on the result alongside its parsed fields.
        assertEquals(body, parsed.result.json);
    }

    /** The server's rule: 3DES (ECB, PKCS5) keyed by SHA-256 of the session id, byte i XOR byte i+8; Base64. */
    private static byte[] encrypt(String text, String sessionId) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(sessionId.getBytes(StandardCharsets.UTF_8));
        // 24 bytes makes a three-key DESede key; at i = 23 the index i + 8 is 31, the last byte of
        // the 32-byte digest, so bytes 8 to 23 are used twice.
        byte[] key = new byte[24];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (hash[i] ^ hash[i + 8]);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        // Returns the Base64 bytes themselves, as the reply body carries them.
        return Base64.getEncoder().encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
