/*
 * Forwards clicks to the activity's bottomToolbarBackClick, sharing that handler with the arrow
 * and plain back listeners.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarBackTextListener implements View.OnClickListener {
    final DynamicBizActivity activity;

    ToolbarBackTextListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomToolbarBackClick(v);
    }
}
