package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

class ExpiryDateCancelClickListener implements View.OnClickListener {
    final ActivityAddBankCardGuide2 activity;

    ExpiryDateCancelClickListener(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the date popup without applying the picked date, unlike ExpiryDatePickConfirmListener.
        this.activity.datePopup.dismiss();
    }
}
