/*
 * Sets the activity window's alpha back to 1.0, fully opaque, whenever the popup window is
 * dismissed.
 */
package com.talnedor.lysmk.activity.function.service;

import android.widget.PopupWindow;

class HistoryPopupDismissListener implements PopupWindow.OnDismissListener {
    final HistoryDealActivity activity;

    HistoryPopupDismissListener(HistoryDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
}
