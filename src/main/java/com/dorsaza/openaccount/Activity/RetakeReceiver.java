/*
 * Finishes OSignPdfViewerActivity on osign_sdk.retake_picture, the action OSignSignNameActivity
 * broadcasts from onConfirm; other actions are ignored.
 */
package com.dorsaza.openaccount.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RetakeReceiver extends BroadcastReceiver {
    final OSignPdfViewerActivity activity;
    RetakeReceiver(OSignPdfViewerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("osign_sdk.retake_picture")) {
            activity.finish();
        }
    }
}
