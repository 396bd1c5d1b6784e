package com.talnedor.lysmk.activity.cardbag;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final ActivityAddBankCardGuide2 activity;

    PopupDismissListener2(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity however the popup closes.
        this.activity.setWindowAlpha(1.0f);
    }
}
