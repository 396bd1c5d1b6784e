/*
 * Watches the set pay-password inputs and enables completeButton only while passwordInput and
 * confirmInput are both non-empty after trimming; only afterTextChanged does any work.
 */
package com.talnedor.lysmk.activity.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SetPayPwdTextWatcher implements TextWatcher {

    final SetPayPwdActivity activity;

    SetPayPwdTextWatcher(SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2,int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2,int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are read again instead of using the editable argument, so the same watcher
        // can be attached to either input.
        String password = this.activity.passwordInput.getText().toString().trim();
        String confirm = this.activity.confirmInput.getText().toString().trim();
        // Whitespace-only input counts as empty; whether the two entries match is not checked
        // here.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm))
        {
            this.activity.completeButton.setEnabled(false);
        }else{
            this.activity.completeButton.setEnabled(true);
        }
    }
}
