/*
 * Extends MobileNumberTextWatcher for the given EditText and replaces afterTextChanged, so every
 * edit calls updateNextButton(false) on the activity instead of the base version.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.text.Editable;
import android.widget.EditText;

import com.talnedor.lysmk.util.MobileNumberTextWatcher;

class ValidateInputWatcher extends MobileNumberTextWatcher {
    final ActivityAddBankCardGuide2 activity;

    ValidateInputWatcher(ActivityAddBankCardGuide2 activity, EditText editText) {
        super(editText);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.updateNextButton(false);
    }
}
