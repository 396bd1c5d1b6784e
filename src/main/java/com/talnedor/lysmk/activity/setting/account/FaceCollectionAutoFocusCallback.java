/*
 * Auto-focus callback for the face capture camera: a successful focus cancels the pending
 * auto-focus on the activity's camera, and a failed focus changes nothing.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.hardware.Camera;

class FaceCollectionAutoFocusCallback implements Camera.AutoFocusCallback {
    final FaceCollectionActivity activity;
    FaceCollectionAutoFocusCallback(FaceCollectionActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            activity.camera.cancelAutoFocus();
        }

    }
}
