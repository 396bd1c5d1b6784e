/*
 * Dialog button handler that starts FaceCollectionStartActivity from the stored activity. When
 * that activity is a MainActivity, the intent also carries "extra_clear_top" set to true. The
 * dialog and button arguments are not read.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.setting.account.FaceCollectionStartActivity;

final class FaceCollectionDialogListener implements android.content.DialogInterface.OnClickListener {

    FaceCollectionDialogListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogface, int i) {
        Intent intent = new Intent();
        if(activity instanceof MainActivity){
            intent.putExtra("extra_clear_top", true);
        }
        intent.setClass(activity, FaceCollectionStartActivity.class);
        activity.startActivity(intent);
    }

    final Activity activity;
}
