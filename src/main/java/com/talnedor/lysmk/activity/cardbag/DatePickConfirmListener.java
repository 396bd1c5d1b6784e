/*
 * Confirms the date popup: it closes the popup, makes altCalendar the activity's calendar and
 * writes the date into the input as eight digits in yyyyMMdd order.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.view.ClearEditText;

import java.text.SimpleDateFormat;

class DatePickConfirmListener implements View.OnClickListener {

    final ActivityAddCertCard activity;
    final ClearEditText input;

    DatePickConfirmListener(ActivityAddCertCard activity, ClearEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.datePopup.dismiss();
        // This assigns the same Calendar object rather than a copy, so later picker changes to
        // altCalendar also change calendar.
        activity.calendar = activity.altCalendar;
        input.setText(new SimpleDateFormat("yyyyMMdd")
                .format(activity.calendar.getTime()));
    }
}
