/*
 * Forwards clicks to bottomToolbarBackClick on the owning activity, the same target the arrow and
 * text listeners use.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final DynamicBizActivity activity;

    ToolbarBackListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomToolbarBackClick(v);
    }
}
