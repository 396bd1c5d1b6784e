/*
 * Click handler that restarts pattern drawing. When gesture is not enabled, it clears the selected
 * points, the first pattern and the step counter, and restores the prompt; otherwise the click
 * does nothing.
 */
package com.talnedor.lysmk.activity.setting;

import android.view.View;

class GestureResetClickListener implements View.OnClickListener {
    final ChangeGestureActivity activity;

    GestureResetClickListener(ChangeGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.gestureEnabled) {
            activity.tipView.setText("绘制解锁图案");
            activity.selectedPoints = null;
            activity.firstPattern = "";
            activity.drawStep = 0;
        }
    }
}
