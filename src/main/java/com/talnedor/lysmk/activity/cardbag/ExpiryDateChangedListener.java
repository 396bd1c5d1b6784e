/*
 * Mirrors every change in the date picker into the activity's pickerCalendar, which
 * ExpiryDatePickConfirmListener later formats. The picker's zero-based month matches what
 * Calendar.set expects.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.widget.DatePicker;

class ExpiryDateChangedListener implements DatePicker.OnDateChangedListener {
    final ActivityAddBankCardGuide2 activity;

    ExpiryDateChangedListener(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker picker, int year, int month, int day) {
        this.activity.pickerCalendar.set(year, month, day);
    }
}
