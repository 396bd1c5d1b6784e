/*
 * Calls setWindowAlpha(1.0f) when a popup that uses this listener closes, so the window is back at
 * full opacity.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ActivityAddCertCard activity;

    PopupDismissListener(ActivityAddCertCard activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
