/*
 * Applies the date chosen in the popup: it closes the popup, passes pickerCalendar to
 * setFirstDayOfMonth, then writes the date into validDateEdit.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import java.text.SimpleDateFormat;

class ExpiryDatePickConfirmListener implements View.OnClickListener {
    final ActivityAddBankCardGuide2 activity;

    ExpiryDatePickConfirmListener(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.datePopup.dismiss();
        this.activity.setFirstDayOfMonth(this.activity.pickerCalendar);
        // "MMyy" gives four digits, a two-digit month and then a two-digit year, with no
        // separator.
        this.activity.validDateEdit.setText(new SimpleDateFormat("MMyy").format(this.activity.pickerCalendar.getTime()));
    }
}
