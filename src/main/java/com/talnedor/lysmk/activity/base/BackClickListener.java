/*
 * Click listener that performs the activity's back action and then calls its hiddenInput.
 */
package com.talnedor.lysmk.activity.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AbsLayoutActivity activity;

    BackClickListener(AbsLayoutActivity param) {
        activity = param;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.hiddenInput();
    }
}
