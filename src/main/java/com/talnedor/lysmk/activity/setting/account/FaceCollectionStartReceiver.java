/*
 * Reacts on the start screen to the face.collection.finish broadcast. A result of success sets
 * RESULT_OK and shows the success toast. Any result, quit included, then reloads the user photo so
 * the screen shows the latest one.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnedor.lysmk.R;

class FaceCollectionStartReceiver extends BroadcastReceiver {
    final FaceCollectionStartActivity activity;
    FaceCollectionStartReceiver(FaceCollectionStartActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("face.collection.finish")){

            String result = intent.getExtras().getString("result");
            if(result.equals("success")){
                activity.setResult(Activity.RESULT_OK);
                activity.showToast(activity.getString(R.string.face_collection_start_collection_success));
            }
            activity.loadUserPhoto();
        }
    }
}
