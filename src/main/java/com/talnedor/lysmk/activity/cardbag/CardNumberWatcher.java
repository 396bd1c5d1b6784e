package com.talnedor.lysmk.activity.cardbag;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button of step 1 once a card number has been typed.
 */
class CardNumberWatcher implements TextWatcher {
    final ActivityAddBankCardGuide1 activity;

    CardNumberWatcher(ActivityAddBankCardGuide1 activity) {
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
        // The grouping spaces added by BankCardTextWatcher2 do not count.
        activity.nextButton.setEnabled(s.toString().replace(" ", "").trim().length() > 0);
    }
}
