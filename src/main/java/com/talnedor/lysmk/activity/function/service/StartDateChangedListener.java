/*
 * Formats each date the picker reports as yyyyMMdd and stores it as the medication screen's start
 * date, replacing any earlier value.
 */
package com.talnedor.lysmk.activity.function.service;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class StartDateChangedListener implements DatePicker.OnDateChangedListener {

    final PersonMedicateActivity activity;

    StartDateChangedListener(PersonMedicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Zero-based months match Calendar's, so month 0, day 9 ends in 0109. The time of day
        // taken from getInstance is dropped by the pattern.
        calendar.set(year,month,dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
        activity.startDate = sdf.format(calendar.getTime());
    }
}
