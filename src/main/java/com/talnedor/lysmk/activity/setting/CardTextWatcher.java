package com.talnedor.lysmk.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes CheckCardActivity's next button after each change of the card password, CVN2 or
 * validity date.
 */
class CardTextWatcher implements TextWatcher {

    final CheckCardActivity activity;

    CardTextWatcher(CheckCardActivity activity) {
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
        activity.updateNextButton();
    }
}
