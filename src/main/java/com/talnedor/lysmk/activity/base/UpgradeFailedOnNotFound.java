/*
 * Runnable that DownloadThread posts to the UI thread when the download URL is not found, showing
 * the upgrade-failed dialog.
 */
package com.talnedor.lysmk.activity.base;

class UpgradeFailedOnNotFound implements Runnable {
    final BaseActivity.DownloadThread downloadThread;

    UpgradeFailedOnNotFound(BaseActivity.DownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void run() {
        this.downloadThread.activity.upgradeFailed();
    }
}
