/*
 * Stop-button handler of the download progress dialog. It sets the thread's cancelled flag, which
 * ends the copy loop at its next check, closes the dialog, and exits the app when exitApp is true.
 */
package com.talnedor.lysmk.activity.base;

import android.content.DialogInterface;

import com.talnedor.lysmk.app.MyApp;

class StopDownloadListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final boolean exitApp;

    StopDownloadListener(BaseActivity activity, boolean exitApp) {
        this.activity = activity;
        this.exitApp = exitApp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mDownloadThread.cancelled = true;
        dialog.dismiss();
        if (exitApp) {
            MyApp.exit();
        }
    }
}
