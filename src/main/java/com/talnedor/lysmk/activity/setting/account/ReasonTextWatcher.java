/*
 * Only afterTextChanged does work, so the button state is computed once per edit from the text
 * already in place; the other two callbacks are left empty on purpose.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes FrozenAccountActivity's complete button after each change of the reason.
 */
class ReasonTextWatcher implements TextWatcher {

    final FrozenAccountActivity activity;

    ReasonTextWatcher(FrozenAccountActivity activity) {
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
        activity.updateCompleteButtonState();
    }
}
