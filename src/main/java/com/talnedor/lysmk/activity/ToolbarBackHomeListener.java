/*
 * Click listener that forwards to the activity's bottom-toolbar back-home handler with the clicked
 * view; it keeps no state of its own.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarBackHomeListener implements View.OnClickListener {
    final DynamicBizActivity activity;

    ToolbarBackHomeListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomToolbarBackHomeClick(v);
    }
}
