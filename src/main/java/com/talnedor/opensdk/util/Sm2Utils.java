/*
 * Signs data with SM2 on the sm2p256v1 curve: getPriKey builds a key on the shared DOMAIN from hex
 * text, sign returns r and s, and Signature prints them as fixed-width hex.
 */
package com.talnedor.opensdk.util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 签名（sm2p256v1 曲线，带用户标识 IDA）
 */
public class Sm2Utils {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * 由十六进制私钥构造私钥参数
     */
    public static ECPrivateKeyParameters getPriKey(String priKeyHex) {
        return new ECPrivateKeyParameters(new BigInteger(priKeyHex, 16), DOMAIN);
    }

    public static Signature sign(byte[] data, byte[] ida, ECPrivateKeyParameters priKey) throws CryptoException {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        // A fresh SecureRandom supplies each signature's nonce, so signing the same data twice
        // gives different output; ida is bound into the digest as the signer's identity.
        signer.init(true, new ParametersWithID(new ParametersWithRandom(priKey, new SecureRandom()), ida));
        signer.update(data, 0, data.length);
        byte[] rs = signer.generateSignature();
        // Plain encoding gives r then s as equal big-endian halves, 32 bytes each on this curve.
        int half = rs.length / 2;
        return new Signature(new BigInteger(1, java.util.Arrays.copyOfRange(rs, 0, half)),
                new BigInteger(1, java.util.Arrays.copyOfRange(rs, half, rs.length)));
    }

    /**
     * 签名值 r、s；toString 为 r||s 各 32 字节的十六进制串
     */
    public static class Signature {
        private final BigInteger r;
        private final BigInteger s;

        public Signature(BigInteger r, BigInteger s) {
            this.r = r;
            this.s = s;
        }

        @Override
        public String toString() {
            return Hex.toHexString(fixed(r)) + Hex.toHexString(fixed(s));
        }

        private static byte[] fixed(BigInteger value) {
            byte[] bytes = value.toByteArray();
            byte[] out = new byte[32];
            int copy = Math.min(bytes.length, 32);
            // toByteArray may add a leading zero sign byte or be shorter than 32 bytes; copying at
            // most the last 32 bytes right-aligned fixes the width, e.g. a 31-byte value gains one
            // leading zero.
            System.arraycopy(bytes, bytes.length - copy, out, 32 - copy, copy);
            return out;
        }
    }
}
