// Stand-in for the app's server (the gateway), for tests and the start harness.
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stand-in for the e-sign open-account server that the e-sign SDK (com.dorsaza.openaccount) calls,
 * answered by the gateway stand-in under osign-sdk/. It speaks the SDK's protocol: a POST of
 * {head:{..., signature}, body:{data}}, where data is the JSON of the fields encrypted with the
 * server's RSA public key (PKCS#1, in blocks) and signature is SHA256withRSA by the SDK's private key
 * over the sorted head fields and data, each name followed by its value, less the last character.
 * The reply has the same shape: head {respCode ("0000" for success), respMsg, signature by the
 * server's private key}, body {data encrypted with the SDK's public key}.
 * <p>
 * Both key pairs are made when the class is first used; the SDK takes its private key and the
 * server's public key from the settings osign_sdk_private_key and osign_sdk_server_public_key, which
 * tests fill from sdkPrivateKey() and serverPublicKey(). 0001 creates an agreement (contractNo, pdfUrl
 * of osign-sdk/agreement.pdf) and sends an SMS code to its phone; 0002 signs it, by the face package
 * (photo1) or by that SMS code (verifyCode), and answers the signed agreement's pdfPath.
 */
public final class OpenAccountServer {

    private static final KeyPair SDK_KEYS = generate();
    private static final KeyPair SERVER_KEYS = generate();
    /** Agreements by contract number: the decrypted 0001 fields plus the SMS code sent. */
    private static final Map<String, JSONObject> contracts = new ConcurrentHashMap<String, JSONObject>();
    /** Last SMS code sent to each phone. */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();
    private static volatile boolean faceRefused;

    private OpenAccountServer() {
    }

    /** The SDK's private key, Base64 of PKCS#8, for the setting osign_sdk_private_key. */
    public static String sdkPrivateKey() {
        return Base64.getEncoder().encodeToString(SDK_KEYS.getPrivate().getEncoded());
    }

    /** The server's public key, Base64 of X.509, for the setting osign_sdk_server_public_key. */
    public static String serverPublicKey() {
        return Base64.getEncoder().encodeToString(SERVER_KEYS.getPublic().getEncoded());
    }

    /** The last SMS code sent to the phone, or null. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** While set, face signing is refused with code 2113 (the SDK then offers the bank card). */
    public static void setFaceRefused(boolean refused) {
        faceRefused = refused;
    }

    /** 0001: creates an agreement for the person and card. */
    static JSONObject createAgreement(String baseUrl, GatewayServer.Call call) {
        JSONObject fields = open(call.params);
        if (fields == null) {
            return reply("1001", "签名验证失败", null);
        }
        for (String key : new String[]{"certName", "certNo", "phone", "templateNo"}) {
            if (empty(fields.getString(key))) {
                return reply("1002", "缺少参数：" + key, null);
            }
        }
        String contractNo = "C" + System.currentTimeMillis() + random.nextInt(1000);
        String code = String.format("%06d", random.nextInt(1000000));
        fields.put("smsCode", code);
        contracts.put(contractNo, fields);
        smsCodes.put(fields.getString("phone"), code);
        JSONObject data = new JSONObject();
        data.put("contractNo", contractNo);
        data.put("pdfUrl", baseUrl + "osign-sdk/agreement.pdf");
        return reply("0000", "成功", data);
    }

    /** 0002: signs the agreement with the handwritten signature. */
    static JSONObject signAgreement(String baseUrl, GatewayServer.Call call) {
        JSONObject fields = open(call.params);
        if (fields == null) {
            return reply("1001", "签名验证失败", null);
        }
        JSONObject contract = empty(fields.getString("contractNo")) ? null : contracts.get(fields.getString("contractNo"));
        if (contract == null) {
            return reply("2001", "协议不存在", null);
        }
        if (empty(fields.getString("handSignature"))) {
            return reply("2002", "缺少手写签名", null);
        }
        String signType;
        if (!empty(fields.getString("verifyCode"))) {
            if (!fields.getString("verifyCode").equals(contract.getString("smsCode"))) {
                return reply("2003", "短信验证码错误", null);
            }
            signType = "bankCard";
        } else if (faceRefused || empty(fields.getString("photo1"))) {
            return reply("2113", "人脸核验未通过，请使用银行卡签约", null);
        } else {
            signType = "face";
        }
        contract.put("signed", true);
        JSONObject data = new JSONObject();
        data.put("pdfPath", baseUrl + "osign-sdk/agreement.pdf?contractNo=" + fields.getString("contractNo"));
        data.put("signType", signType);
        data.put("noticeStatus", "1");
        return reply("0000", "成功", data);
    }

    /** The decrypted fields of a request whose signature holds, else null. */
    private static JSONObject open(JSONObject request) {
        try {
            JSONObject head = request.getJSONObject("head");
            String data = request.getJSONObject("body").getString("data");
            TreeMap<String, String> sorted = new TreeMap<String, String>();
            for (String key : head.keySet()) {
                if (!key.equals("signature")) {
                    sorted.put(key, head.getString(key));
                }
            }
            sorted.put("data", data);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(SDK_KEYS.getPublic());
            verifier.update(join(sorted).getBytes(StandardCharsets.UTF_8));
            if (head.getString("signature") == null
                    || !verifier.verify(Base64.getDecoder().decode(head.getString("signature")))) {
                return null;
            }
            byte[] plain = rsa(Cipher.DECRYPT_MODE, SERVER_KEYS.getPrivate(), Base64.getDecoder().decode(data));
            return JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject reply(String respCode, String respMsg, JSONObject data) {
        try {
            String encrypted = Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, SDK_KEYS.getPublic(),
                    (data == null ? new JSONObject() : data).toJSONString().getBytes(StandardCharsets.UTF_8)));
            TreeMap<String, String> sorted = new TreeMap<String, String>();
            sorted.put("respCode", respCode);
            sorted.put("respMsg", respMsg);
            sorted.put("data", encrypted);
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(SERVER_KEYS.getPrivate());
            signer.update(join(sorted).getBytes(StandardCharsets.UTF_8));
            JSONObject head = new JSONObject();
            head.put("respCode", respCode);
            head.put("respMsg", respMsg);
            head.put("signature", Base64.getEncoder().encodeToString(signer.sign()));
            JSONObject body = new JSONObject();
            body.put("data", encrypted);
            JSONObject reply = new JSONObject();
            reply.put("head", head);
            reply.put("body", body);
            return reply;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed text as the SDK makes it: each name and value in order, less the last character. */
    private static String join(TreeMap<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        text.deleteCharAt(text.length() - 1);
        return text.toString();
    }

    private static byte[] rsa(int mode, Key key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static KeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
