/*
 * Click listener on the face collection result screen that only dismisses its loading dialog,
 * without finishing the screen.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.view.View;

class FaceCollectionDismissClickListener implements View.OnClickListener {
    final FaceCollectionResultActivity activity;
    FaceCollectionDismissClickListener(FaceCollectionResultActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }
}
