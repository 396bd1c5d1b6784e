/*
 * Click handler for a date field: it calls hiddenInput and then showDatePicker, so the picker
 * opens for this field's input.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.view.ClearEditText;

class InputConfirmClickListener implements View.OnClickListener {

    final ActivityAddCertCard activity;
    final ClearEditText input;

    InputConfirmClickListener(ActivityAddCertCard activity, ClearEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.hiddenInput();
        activity.showDatePicker(input);
    }
}
