/*
 * Dismiss listener for an ActivityAddBankCardGuide2 popup; on close it hands 1.0, full opacity, to
 * the activity's setWindowAlpha.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.widget.PopupWindow;

class ExpiryPopupDismissListener implements PopupWindow.OnDismissListener {
    final ActivityAddBankCardGuide2 activity;

    ExpiryPopupDismissListener(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity however the popup closes.
        this.activity.setWindowAlpha(1.0f);
    }
}
