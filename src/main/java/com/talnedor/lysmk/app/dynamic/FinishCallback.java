/*
 * Runs when the SDK reports that a pack has finished. It posts a ResetFlagRunnable with a 300 ms
 * delay on a Handler bound to the calling thread's looper.
 */
package com.talnedor.lysmk.app.dynamic;

import android.os.Handler;

import com.talnedor.opensdk.util.BizCommonFun;

class FinishCallback implements BizCommonFun.BizCommonCallback {
    final NativePackLauncher owner;

    FinishCallback(NativePackLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        new Handler().postDelayed(new ResetFlagRunnable(this), 300);
    }
}
