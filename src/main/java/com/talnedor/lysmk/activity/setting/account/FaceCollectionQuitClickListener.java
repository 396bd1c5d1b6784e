/*
 * Quit button of the result screen: it broadcasts face.collection.finish with result quit, so the
 * capture screen closes, then finishes this screen.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.Intent;
import android.view.View;

class FaceCollectionQuitClickListener implements View.OnClickListener {
    final FaceCollectionResultActivity activity;
    FaceCollectionQuitClickListener(FaceCollectionResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent("face.collection.finish");
        intent.putExtra("result", "quit");
        activity.broadcastManager.sendBroadcast(intent);
        activity.finish();
    }
}
