/*
 * Watches the verify code field and toggles CheckAccountMobileActivity's nextButton after each
 * edit; only afterTextChanged does any work.
 */
package com.talnedor.lysmk.activity.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables CheckAccountMobileActivity's next button only while a verify code is typed.
 */
class CodeTextWatcher implements TextWatcher {

    final CheckAccountMobileActivity activity;

    CodeTextWatcher(CheckAccountMobileActivity activity) {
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
        // Trimming first means a code of only spaces leaves the button disabled, while any other
        // character, e.g. " 1", enables it.
        activity.nextButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
