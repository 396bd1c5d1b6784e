/*
 * Runs after FinishCallback's 300 ms delay. It reaches the launcher through owner.owner, clears
 * the loading flag and dismisses the shared loading dialog.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.util.DialogUtils;

class ResetFlagRunnable implements Runnable {
    final FinishCallback owner;

    ResetFlagRunnable(FinishCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.loading = false;
        DialogUtils.dismissLoadingDialog();
    }
}
