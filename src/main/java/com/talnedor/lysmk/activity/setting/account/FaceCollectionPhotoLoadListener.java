/*
 * Shows the user's stored photo on the face collection start screen when the photo load request
 * returns. The base64 photo is decoded into cachedBitmap and set on iv_photo, and the photo frame
 * is shown in place of the guide image. The frame's width is then reset so the photo keeps its
 * aspect ratio at the frame's current height. An error response is only logged.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.view.View;
import android.widget.FrameLayout;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UserPhotoLoadAction;
import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.util.Logger;

class FaceCollectionPhotoLoadListener extends RequestListener<UserPhotoLoadAction.Response>{
    final FaceCollectionStartActivity activity;
    FaceCollectionPhotoLoadListener(FaceCollectionStartActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(UserPhotoLoadAction.Response response) {
        if (!response.hasError()) {

            activity.cachedBitmap = ImageUtils.decodeBase64Bitmap(response.photo);

            activity.iv_photo.setImageBitmap(activity.cachedBitmap);
            activity.photoFrame.setVisibility(View.VISIBLE);
            activity.guideImage.setVisibility(View.INVISIBLE);
            // Example: a frame 600 px high and a 300×400 bitmap give a ratio of 600/400 = 1.5 and
            // a width of 1.5 × 300 = 450.
            double height = activity.photoFrame.getHeight();

            double photoHeight = activity.cachedBitmap.getHeight();

            double radio = height / (photoHeight * 1.00d);

            double photoWidth = activity.cachedBitmap.getWidth();

            double width = radio * photoWidth;

            // Only the width changes; a frame that has not been laid out yet has height 0, which
            // gives a width of 0.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.photoFrame.getLayoutParams();
            params.width = (int) (width);

            activity.photoFrame.setLayoutParams(params);

        } else {
            Logger.reportError("get photo fail");
        }
    }
    /**
     * callback on error
     */
    @Override
    public void onError(RequestError error) {
        super.onError(error);
    }
}
