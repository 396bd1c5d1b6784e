/*
 * Handles the month picker: stores the month zero-based, so picker value 1 becomes month 0. It
 * calls clampDayOfMonth before notifying, and refreshes the day picker only when day selection is
 * enabled.
 */
package com.talnedor.lysmk.view;

class MonthChangeListener implements CustomNumberPicker.OnValueChangeListener {
    final CustomDatePicker picker;

    MonthChangeListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChanged(CustomNumberPicker picker, int oldVal, int newVal) {
        // 月份从0开始计数
        this.picker.month = newVal - 1;
        this.picker.clampDayOfMonth();

        this.picker.notifyDateChanged();
        if (this.picker.dayOptionEnabled) {
            this.picker.updateDayPicker();
        }
    }
}
