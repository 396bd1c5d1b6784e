/*
 * Handles the confirm button of the liveness result dialog. Both outcomes dismiss the dialog
 * first. On success the Base64 result goes to OSignAppManager and the agreement PDF opens; on
 * failure the activity finishes.
 */
package com.dorsaza.openaccount.liveness;

import android.view.View;

import com.dorsaza.openaccount.Base.OSignAppManager;

class ResultDialogClickListener implements View.OnClickListener {
    final SampleLivenessActivity activity;
    final boolean success;
    final String resultContent;

    ResultDialogClickListener(SampleLivenessActivity activity, boolean success, String resultContent) {
        this.activity = activity;
        this.success = success;
        this.resultContent = resultContent;
    }

    @Override
    public void onClick(View view) {
        if (success) {
            activity.loadingDialog.dismiss();
            OSignAppManager.setConfigValue(resultContent);
            activity.openAgreementPdf();
        } else {
            activity.loadingDialog.dismiss();
            activity.finish();
        }
    }
}
