/*
 * Click handler that restarts SampleImageCaptureActivity with the stored mode under the
 * "capture_mode" extra, then finishes the result screen so back navigation skips it.
 */
package com.dorsaza.openaccount.liveness;

import android.content.Intent;
import android.view.View;

class CaptureModeClickListener implements View.OnClickListener {
    final SampleCameraResultActivity activity;
    final int captureMode;

    CaptureModeClickListener(SampleCameraResultActivity activity, int captureMode) {
        this.activity = activity;
        this.captureMode = captureMode;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SampleImageCaptureActivity.class);
        intent.putExtra("capture_mode", this.captureMode);
        activity.startActivity(intent);
        activity.finish();
    }
}
