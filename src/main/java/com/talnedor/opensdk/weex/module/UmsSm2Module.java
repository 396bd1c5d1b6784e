/*
 * Signs data for scripts with Sm2Utils, passing the hex-decoded oriData, the bytes of the IDA
 * value, and a private key built from priKey. The signature's string form is returned as lowercase
 * hex under the key signature.
 */
package com.talnedor.opensdk.weex.module;

import android.text.TextUtils;

import com.talnedor.opensdk.util.Sm2Utils;
import com.talnedor.opensdk.util.UmsLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.util.HashMap;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.util.encoders.Hex;

public class UmsSm2Module extends UmsBasicModule {

    @JSMethod
    public void sign(HashMap<String, String> params, JSCallback callback) throws CryptoException, IOException {
        String origHexData = params.get("oriData");
        String chnlAcctNo = params.get("IDA");
        String priKey = params.get("priKey");
        // Any missing or empty parameter fails with a null result map.
        if (TextUtils.isEmpty(origHexData) || TextUtils.isEmpty(chnlAcctNo) || TextUtils.isEmpty(priKey)) {
            callByResult(false, null, callback);
            return;
        }
        // oriData must be hex text; decode and signing errors are not caught here and propagate to
        // the caller.
        Sm2Utils.Signature signature = Sm2Utils.sign(Hex.decode(origHexData), chnlAcctNo.getBytes(),
                Sm2Utils.getPriKey(priKey));
        HashMap map = new HashMap();
        String signStr = signature.toString();
        // Decoding and re-encoding needs toString to yield hex and renders it in lowercase, e.g.
        // "AB01" becomes "ab01".
        map.put("signature", Hex.toHexString(Hex.decode(signStr)));
        UmsLog.i("** origHexData = " + origHexData);
        UmsLog.i("** chnlAcctNo = " + chnlAcctNo);
        UmsLog.i("** signature = " + Hex.toHexString(Hex.decode(signStr)));
        callByResult(true, map, callback);
    }
}
