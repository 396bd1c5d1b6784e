/*
 * Copies every date the picker moves to into the activity's pickerCalendar; DatePicker and
 * Calendar both count months from zero, so monthOfYear is passed unchanged.
 */
package com.talnedor.lysmk.activity.function.service;

import android.widget.DatePicker;

/**
 * 选择时间
 */
class HistoryDateChangeListener implements DatePicker.OnDateChangedListener {
    final HistoryDealActivity activity;

    HistoryDateChangeListener(HistoryDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.pickerCalendar.set(year, monthOfYear, dayOfMonth);
    }
}
