/*
 * Restores full window opacity for PersonMedicateActivity when its popup is dismissed, undoing the
 * dimming.
 */
package com.talnedor.lysmk.activity.function.service;

import android.widget.PopupWindow;

class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
    final PersonMedicateActivity activity;

    WindowAlphaResetListener(PersonMedicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
