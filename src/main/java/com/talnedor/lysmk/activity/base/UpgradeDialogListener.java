/*
 * Callbacks of the optional-update dialog. onStart sets the version-dialog-later flag and saves
 * the current time in milliseconds as a string, and onFinish stores hint as the don't-show-again
 * flag. onComplete clears both flags and downloads the max version with exit false, so stopping
 * that download keeps the app running.
 */
package com.talnedor.lysmk.activity.base;

import com.talnedor.lysmk.app.callback.ExtendedCallback;
import com.talnedor.lysmk.util.PreferenceUtils;

class UpgradeDialogListener implements ExtendedCallback {
    final BaseActivity activity;

    UpgradeDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        PreferenceUtils.putBoolean(this.activity, "key_show_version_dialog_later", true);
        long nowTime = System.currentTimeMillis();
        PreferenceUtils.putString(this.activity, "key_show_last_version_upgrade_dialog_time", nowTime + "");
    }

    @Override
    public void onFinish(boolean hint) {
        PreferenceUtils.putBoolean(this.activity, "key_not_show_check_version_update_dialog_again", hint);
    }

    @Override
    public void onComplete() {
        PreferenceUtils.putBoolean(this.activity, "key_not_show_check_version_update_dialog_again", false);
        PreferenceUtils.putBoolean(this.activity, "key_show_version_dialog_later", false);
        this.activity.downloadApk(this.activity.mUpdateConfig.getMax().getDownloadUrl(), false);
    }
}
