/*
 * Callback for the forced-update dialog: on completion it downloads the max version's APK with
 * exit set, so stopping that download exits the app.
 */
package com.talnedor.lysmk.activity.base;

import com.talnedor.lysmk.app.callback.SimpleCallback;

class DownloadDialogListener implements SimpleCallback {

    final BaseActivity activity;

    DownloadDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.downloadApk(activity.mUpdateConfig.getMax().getDownloadUrl(), true);
    }
}
