/*
 * Shutter callback for the face capture camera whose onShutter is empty, so the shutter moment
 * triggers nothing.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.hardware.Camera;

class FaceCollectionShutterCallback implements Camera.ShutterCallback{
    final FaceCollectionActivity activity;
    FaceCollectionShutterCallback(FaceCollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onShutter() {

    }
}
