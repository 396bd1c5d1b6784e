package com.talnedor.lysmk.view;

/**
 * Copies the new value into the date picker and notifies it, without clamping or refreshing the
 * day list.
 */
class YearChangeListener implements CustomNumberPicker.OnValueChangeListener {
    final CustomDatePicker picker;

    YearChangeListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChanged(CustomNumberPicker picker, int oldVal, int newVal) {
        this.picker.dayOfMonth = newVal;

        this.picker.notifyDateChanged();
    }
}
