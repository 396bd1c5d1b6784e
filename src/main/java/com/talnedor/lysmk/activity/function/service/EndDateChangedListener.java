/*
 * Turns each date the picker reports into an eight-digit yyyyMMdd string and stores it as the
 * medication screen's end date, replacing any earlier value.
 */
package com.talnedor.lysmk.activity.function.service;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class EndDateChangedListener implements DatePicker.OnDateChangedListener {

    final PersonMedicateActivity activity;

    EndDateChangedListener(PersonMedicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based like the picker's, so month 2, day 5 ends in 0305. The
        // time of day from getInstance does not appear in the output.
        calendar.set(year,month,dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
        activity.endDate = sdf.format(calendar.getTime());
    }
}
