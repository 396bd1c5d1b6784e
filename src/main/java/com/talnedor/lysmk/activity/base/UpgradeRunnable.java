/*
 * Runnable posted by UpdateListener so that the activity's upgrade dialog runs on the UI thread.
 */
package com.talnedor.lysmk.activity.base;

class UpgradeRunnable implements Runnable{
    final UpdateListener updateListener;

    UpgradeRunnable(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void run() {
        updateListener.activity.upgrade();
    }
}
