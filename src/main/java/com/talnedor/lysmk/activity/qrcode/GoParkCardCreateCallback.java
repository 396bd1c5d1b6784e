/*
 * Handles citizen-card QR creation for the park-check screen. On success it stores the valid
 * duration as the countdown, refreshes the photo upload state, starts polling and shows the code.
 * An unverified identity reveals the photo upload area, and failures go to the shared reporter.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.view.View;

import com.talnedor.lysmk.app.callback.CitizenCardHelper;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;

class GoParkCardCreateCallback implements com.talnedor.lysmk.app.callback.CitizenCardCreateCallback {

    final GoParkCheckActivity activity;

    GoParkCardCreateCallback(GoParkCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String prompt) {
        CitizenCardHelper.reportFailure(this, prompt);
    }

    @Override
    public void onResult(final boolean idVerified) {
        // A verified result leaves the upload area as it is; this method never hides it.
        if (idVerified) {
            return;
        }
        activity.photoUploadContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(CitizenCardCreateAction.Response response) {
        // QrRefreshCountdownAction lowers this value once per tick and asks for a new code when it
        // reaches zero, so a duration of 60 lasts 60 ticks.
        activity.retryCount = response.validDuration;
        activity.refreshUploadPhotoState();
        activity.startPolling();
        activity.showQrCode(response.qrcode);
    }

}
