/*
 * Runnable posted to the UI thread when DownloadThread finishes reading; it closes the progress
 * dialog and installs the downloaded file.
 */
package com.talnedor.lysmk.activity.base;

import com.talnedor.lysmk.util.CommonUtils2;

import java.io.File;

class InstallApkRunnable implements Runnable {
    final BaseActivity.DownloadThread downloadThread;
    final File apkFile;

    InstallApkRunnable(BaseActivity.DownloadThread downloadThread, File apkFile) {
        this.downloadThread = downloadThread;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        downloadThread.activity.mDownloadDialog.dismiss();
        // DownloadThread posts this even after a stop, so the install is skipped when cancelled is
        // set.
        if (!this.downloadThread.cancelled) {
            CommonUtils2.installApk(this.apkFile, this.downloadThread.activity);
        }
    }
}
