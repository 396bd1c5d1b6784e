// Stand-in for the ChinaUMS unify pay plugin (com.chinaums.pppay.unify.UnifyPayPlugin), which no registry serves.
// A plain stand-in: no payment app is opened; every request is answered as cancelled by the user.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    public static final String CODE_CANCEL = "cancel";
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        if (listener != null) {
            listener.onResult(CODE_CANCEL, "用户取消支付");
        }
    }
}
