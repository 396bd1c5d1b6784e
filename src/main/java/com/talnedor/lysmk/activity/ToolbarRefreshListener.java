/*
 * Click listener that hands the clicked view to the activity's bottom-toolbar refresh handler; it
 * holds only the activity reference.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

class ToolbarRefreshListener implements View.OnClickListener {
    final DynamicBizActivity activity;

    ToolbarRefreshListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomToolbarRefreshClick(v);
    }
}
