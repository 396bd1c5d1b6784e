/*
 * Long-click listener that opens the activity's image menu.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarLongClickListener implements View.OnLongClickListener {
    final DynamicBizActivity activity;

    ToolbarLongClickListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showImageMenu();
        // Returning false leaves the long click marked as not consumed.
        return false;
    }
}
