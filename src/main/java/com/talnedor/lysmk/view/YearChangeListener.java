/*
 * Handles the year picker: stores the new year and calls clampDayOfMonth before notifying the date
 * picker. It refreshes the day picker only when day selection is enabled.
 */
package com.talnedor.lysmk.view;

class YearChangeListener implements CustomNumberPicker.OnValueChangeListener {
    final CustomDatePicker picker;

    YearChangeListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChanged(CustomNumberPicker picker, int oldVal, int newVal) {
        this.picker.year = newVal;

        this.picker.clampDayOfMonth();

        this.picker.notifyDateChanged();
        if (this.picker.dayOptionEnabled) {
            this.picker.updateDayPicker();
        }
    }
}
