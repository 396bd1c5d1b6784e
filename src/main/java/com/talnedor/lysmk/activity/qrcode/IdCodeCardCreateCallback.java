/*
 * Handles citizen-card QR creation for the identity code screen. Depending on the outcome it
 * updates the activity's verification flag, QR image and polling, or shows its error prompt.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.action.CitizenCardCreateAction;

class IdCodeCardCreateCallback implements com.talnedor.lysmk.app.callback.CitizenCardCreateCallback {

    final IdCodeActivity activity;

    IdCodeCardCreateCallback(IdCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String prompt) {
        activity.promptEnabled = false;
        activity.showErrorPrompt(prompt);
    }

    // 只处理第一次回调的结果
    @Override
    public void onResult(boolean idVerified) {
        if (activity.flag)
            return;
        // The flag is stored on the activity and set before branching, so every later call from
        // any callback on the same activity returns immediately.
        activity.flag = true;
        if (idVerified) {
            activity.showVerifiedQr();
        } else {
            IdCodeActivity.showUploadPromptOf(activity, true);
        }
    }

    @Override
    public void onSuccess(CitizenCardCreateAction.Response response) {
        // Verification is read from the stored user levels, not from the response.
        activity.idVerified = UserLevels.hasPhotoType(2);
        activity.refreshView();
        IdCodeActivity.showQrCodeOf(activity, response.qrcode);
        // The new duration is stored before polling restarts.
        activity.status = response.validDuration;
        activity.restartPolling();
    }

}
