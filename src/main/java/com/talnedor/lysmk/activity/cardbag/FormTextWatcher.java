package com.talnedor.lysmk.activity.cardbag;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the CVN2 and expiry fields of a credit card; every edit re-checks the next button
 * without toasts.
 */
class FormTextWatcher implements TextWatcher {
    final ActivityAddBankCardGuide2 activity;

    FormTextWatcher(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateNextButton(false);
    }
}
