/*
 * Receives the result of the plugin payment started in startUnifyPay and only reports it through
 * Logger, as result and message joined by an arrow. The activity is not changed here.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.talnedor.lysmk.util.Logger;

class UnifyPayResultListener implements UnifyPayListener {
    final ActivitySelectPayChannel channel;

    UnifyPayResultListener(ActivitySelectPayChannel chnl) {
        channel = chnl;
    }

    @Override
    public void onResult(String result, String msg) {
        Logger.reportError(result + "====>>>" +msg);
    }


}
