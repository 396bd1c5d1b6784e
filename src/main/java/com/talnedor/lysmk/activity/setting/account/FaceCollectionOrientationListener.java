/*
 * Keeps the face capture screen's locked orientation in step with how the device is held and
 * records the direction in isReversed. An upright angle switches a reverse-portrait screen back to
 * portrait. An angle from 135 up to 225 switches a portrait screen to reverse portrait. After
 * either switch the camera is set up again when it exists.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class FaceCollectionOrientationListener extends OrientationEventListener{

    final FaceCollectionActivity activity;
    FaceCollectionOrientationListener(FaceCollectionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onOrientationChanged(int i) {

        // The decision uses the requested orientation, not the sensor history, so repeated events
        // in the same range request nothing new.
        boolean rotation180ed = false;
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            rotation180ed = true;
        }
        // ui level orientation set
        if ((i >= 0 && i <= 45) || i >= 315) {
            if (rotation180ed) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // set camera again, consider rotate and screen rotate two cases
                if (activity.camera != null) {
                    activity.initCamera();
                }
            }
            activity.isReversed = false;
        } else if ((i >= 135 && i < 225) && !rotation180ed) { // reverse
            if (!rotation180ed) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                if (activity.camera != null) {
                    activity.initCamera();
                }
            }
            activity.isReversed = true;
        }
    }
}
