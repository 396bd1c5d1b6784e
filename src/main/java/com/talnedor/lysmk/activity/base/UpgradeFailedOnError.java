/*
 * Runnable that DownloadThread posts to the UI thread after a download exception, showing the
 * upgrade-failed dialog.
 */
package com.talnedor.lysmk.activity.base;

class UpgradeFailedOnError implements Runnable {
    final BaseActivity.DownloadThread downloadThread;

    UpgradeFailedOnError(BaseActivity.DownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void run() {
        this.downloadThread.activity.upgradeFailed();
    }
}
