/*
 * Closes the activity's date popup without touching calendar, so a date the picker moved to stays
 * only in altCalendar.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final ActivityAddCertCard activity;

    DismissDialogClickListener(ActivityAddCertCard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.datePopup.dismiss();
    }
}
