/*
 * Click listener that forwards each click to the activity's bottom-toolbar back handler, passing
 * the clicked view along.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarBackArrowListener implements View.OnClickListener {
    final DynamicBizActivity activity;

    ToolbarBackArrowListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomToolbarBackClick(v);
    }
}
