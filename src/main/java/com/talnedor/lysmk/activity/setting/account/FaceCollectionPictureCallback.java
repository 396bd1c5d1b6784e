/*
 * Receives the captured JPEG bytes, reads their EXIF rotation and decodes them into pickedBitmap.
 * When decoding succeeds it shows loading and hands the bitmap and rotation to the activity's
 * onSuccess. The preview is restarted afterwards even when data is null, and cameraReady follows
 * the preview state.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.util.Logger;

class  FaceCollectionPictureCallback implements Camera.PictureCallback {
    final FaceCollectionActivity activity;
    FaceCollectionPictureCallback(FaceCollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // call back to stop preview and values
        if (data != null) {
            int degress = ImageUtils.readExifOrientation(data);

            Logger.info("" + degress);
            // pass decoded bitmap

            activity.pickedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            activity.camera.stopPreview();
            activity.cameraReady = false;
            // A failed decode leaves pickedBitmap null, so onSuccess is skipped and no loading
            // indicator is shown.
            if (activity.pickedBitmap != null)
            {
                activity.showLoading();
                activity.onSuccess(activity.pickedBitmap, degress, true);
            }
        }
        activity.camera.startPreview();

        activity.cameraReady = true;

    }
}
