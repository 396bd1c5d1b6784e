/*
 * Saves a captured face bitmap off the main thread and then opens the result screen. The
 * background step writes the bitmap as a full-quality JPEG to cachePath and tags the file's EXIF
 * orientation when asked. It then reloads the image scaled to 480×640 and rewrites it at quality
 * 80. If the file is still over 200 KB it repeats the rewrite from an RGB_565 decode. The returned
 * 1 or 0 decides, on the main thread, between opening FaceCollectionResultActivity with the path
 * and showing a failure toast.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.StorageUtils;

import java.io.File;

class FaceImageSaveTask extends AsyncTask<String, Void, Integer>{
    final FaceCollectionActivity activity;
    final Bitmap bitmap;
    final boolean needRotate;
    final int rotation;
    FaceImageSaveTask(FaceCollectionActivity activity, Bitmap bitmap, boolean needRotate, int rotation) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.needRotate = needRotate;
        this.rotation = rotation;
    }
    @Override
    protected Integer doInBackground(String... params) {
        try {

            // The bitmap is recycled right after this first write, so every later step reads the
            // file at cachePath instead.
            ImageUtils.saveBitmapAsJpeg(bitmap, activity.cachePath, 100);
            bitmap.recycle();
            if (needRotate) {
                int i = 1;
                int exifOrientation;

                // Only 90, 180 and 270 map to EXIF rotation tags; any other value, such as 0,
                // keeps 1, the EXIF normal orientation.
                switch (rotation) {
                    case 90:
                        i = ExifInterface.ORIENTATION_ROTATE_90;
                        break;
                    case 180:
                        i = ExifInterface.ORIENTATION_ROTATE_180;
                        break;
                    case 270:
                        i = ExifInterface.ORIENTATION_ROTATE_270;
                        break;
                    default:
                        break;
                }

                exifOrientation = i;
                ImageUtils.setExifOrientation(activity.cachePath, exifOrientation);
            }
            // Each stage overwrites the same path, so cachePath always holds the latest encoding.
            Bitmap b = ImageUtils.decodeBitmapFromFile(new File(activity.cachePath),480, 640);
            ImageUtils.saveBitmapAsJpeg(b, activity.cachePath, 80);
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; the size is not
            // checked against 200 KB again after this pass.
            if (StorageUtils.getFileSizeKb(activity.cachePath) > 200 ) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                b = BitmapFactory.decodeFile(activity.cachePath, opts);
                ImageUtils.saveBitmapAsJpeg(b, activity.cachePath, 80);
            }
            return 1;
        } catch (Exception e) {
            // Any exception during the steps leads to the return of 0, which onPostExecute turns
            // into the take-picture-failure toast.
            Logger.logStackTrace(e);
        }
        return 0;
    }
    @Override
    protected void onPostExecute(Integer o) {
        super.onPostExecute(o);
        // The saved bitmap is recycled on both outcomes, so the activity must not draw it after
        // this task ends.
        bitmap.recycle();

        // Both branches dismiss the loading indicator that the picture callback showed before
        // calling onSuccess.
        if (o == 1) {
            activity.dismissLoading();
            Intent intent = new Intent(activity, FaceCollectionResultActivity.class);
            intent.putExtra("intent_params", activity.cachePath);
            activity.startActivity(intent);
        }
        else
        {
            activity.dismissLoading();
            activity.showToast(activity.getString(R.string.face_collection_take_picture_fail));
        }
    }
}
