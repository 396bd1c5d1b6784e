package com.talnedor.lysmk.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Takes a typed number that lies in the picker's range as its value at once; other text waits for
 * the commit on focus loss or the editor action.
 */
class InputTextWatcher implements TextWatcher {
    final CustomNumberPicker picker;

    InputTextWatcher(CustomNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int typed;
        try {
            typed = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (typed >= picker.minValue && typed <= picker.maxValue && typed != picker.value) {
            picker.value = typed;
            picker.notifyChange();
        }
    }
}
