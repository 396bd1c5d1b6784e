// Stand-in for the ICBC pay SDK (com.icbc.paysdk.ICBCAPI), which no registry serves.
// A plain stand-in: every pay result it hands on is "cancelled" (no payment takes place).
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {
    public ICBCAPI(Activity activity) {
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        handler.onErr(new ReqErr("用户取消支付"));
    }
}
