/*
 * Handles the server's answer to the uploaded face picture. On success the local picture file is
 * deleted. A face.collection.finish broadcast with result success then lets the capture and start
 * screens react, and the result screen closes. An error response shows errMsg both as a toast and
 * in a dialog titled with the prompt string.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.FaceCollectionAction;

import java.io.File;

class FaceCollectionResultListener extends RequestListener<FaceCollectionAction.Response> {
    final FaceCollectionResultActivity activity;
    FaceCollectionResultListener(FaceCollectionResultActivity activity) {
        this.activity = activity;
    }
    /**
     * callback on success.
     */
    @Override
    public void onSuccess(FaceCollectionAction.Response response) {
        if(!response.hasError()){

            File file = new File(activity.picturePath);
            // The exists check skips deletion when the file is already gone; the return value of
            // delete is not checked.
            if(file.exists()){
                file.delete();
            }
            Intent intent = new Intent("face.collection.finish");
            intent.putExtra("result", "success");
            activity.broadcastManager.sendBroadcast(intent);
            activity.finish();

        }else {
            activity.showToast(response.errMsg);
            activity.showResultDialog(activity.getString(R.string.prompt), response.errMsg);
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
