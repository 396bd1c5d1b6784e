/*
 * Finishes the face capture activity when a broadcast with action face.collection.finish arrives,
 * whatever its result extra says; any other action is ignored.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FaceCollectionFinishReceiver extends BroadcastReceiver {
    final FaceCollectionActivity activity;
    FaceCollectionFinishReceiver(FaceCollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("face.collection.finish")){
            activity.finish();
        }
    }
}
