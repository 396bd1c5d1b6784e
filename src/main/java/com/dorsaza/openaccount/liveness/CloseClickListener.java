/*
 * Click handler that finishes the SampleCameraResultActivity it holds, closing that screen.
 */
package com.dorsaza.openaccount.liveness;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SampleCameraResultActivity activity;

    CloseClickListener(SampleCameraResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
