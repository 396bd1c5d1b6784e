/*
 * Copies each date the picker moves to into the activity's altCalendar only;
 * DatePickConfirmListener applies it later. monthOfYear is zero-based, the same as Calendar.MONTH,
 * so it is stored unchanged.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.widget.DatePicker;

import java.util.Calendar;

class DateChangedListener implements DatePicker.OnDateChangedListener {

    final ActivityAddCertCard activity;

    DateChangedListener(ActivityAddCertCard activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.altCalendar.set(Calendar.YEAR, year);
        activity.altCalendar.set(Calendar.MONTH, monthOfYear);
        activity.altCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
