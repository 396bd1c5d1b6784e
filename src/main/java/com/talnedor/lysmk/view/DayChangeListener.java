/*
 * Copies the day picker's new value straight into the date picker's dayOfMonth field, then tells
 * the date picker its date changed.
 */
package com.talnedor.lysmk.view;

class DayChangeListener implements CustomNumberPicker.OnValueChangeListener {
    final CustomDatePicker picker;

    DayChangeListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChanged(CustomNumberPicker picker, int oldVal, int newVal) {
        this.picker.dayOfMonth = newVal;

        this.picker.notifyDateChanged();
    }
}
