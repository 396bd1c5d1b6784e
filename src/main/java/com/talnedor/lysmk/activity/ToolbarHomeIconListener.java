/*
 * Click listener for a home icon that forwards to bottomToolbarBackHomeClick, the same handler
 * ToolbarBackHomeListener uses.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarHomeIconListener implements View.OnClickListener {
    final DynamicBizActivity activity;

    ToolbarHomeIconListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomToolbarBackHomeClick(v);
    }
}
