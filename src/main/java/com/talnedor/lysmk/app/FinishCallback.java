/*
 * Finish callback passed to BizCommonFun when PushReceiver opens a resource pack; onFinish takes
 * no action.
 */
package com.talnedor.lysmk.app;

import com.talnedor.opensdk.util.BizCommonFun;

class FinishCallback implements BizCommonFun.BizCommonCallback{
    final PushReceiver receiver;

    FinishCallback(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onFinish() {

    }
}
