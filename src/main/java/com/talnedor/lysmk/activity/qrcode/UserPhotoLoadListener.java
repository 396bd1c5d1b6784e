/*
 * Loads the user photo for the park-check screen: the Base64 photo from a successful response is
 * decoded and set on personalPhoto.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.graphics.Bitmap;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UserPhotoLoadAction;
import com.talnedor.lysmk.util.ImageUtils;

class UserPhotoLoadListener extends RequestListener<UserPhotoLoadAction.Response> {

    final GoParkCheckActivity activity;

    UserPhotoLoadListener(GoParkCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserPhotoLoadAction.Response response) {
        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(response.photo);
        activity.personalPhoto.setImageBitmap(bitmap);
    }

    @Override
    public void onError(RequestError error) {
    }

}
