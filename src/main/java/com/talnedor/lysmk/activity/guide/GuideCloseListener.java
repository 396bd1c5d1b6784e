/*
 * Click listener that finishes the owning MedicatePayGuideActivity when the close label added in
 * its onCreate is tapped.
 */
package com.talnedor.lysmk.activity.guide;

import android.view.View;

/**
 * 关闭引导页
 * <p>
 */

class GuideCloseListener implements View.OnClickListener {
    final MedicatePayGuideActivity activity;

    GuideCloseListener(MedicatePayGuideActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
