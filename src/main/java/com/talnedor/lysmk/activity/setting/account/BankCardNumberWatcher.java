/*
 * Reformats the watched text with StringUtils.insertSeparator(v, 3, 3, ' ') and writes the result
 * into FrozenAccountActivity's verifyCodeInput, then has the activity refresh its complete button.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnedor.lysmk.util.StringUtils;

class BankCardNumberWatcher implements TextWatcher {

    BankCardNumberWatcher(FrozenAccountActivity a) {
        activity = a;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String v = s.toString();
        // Returning when the text matches the last output stops setText below from reformatting
        // its own result again and again.
        if (formattedText != null && formattedText.equals(v)) {
            return;
        }

        formattedText =  StringUtils.insertSeparator(v, 3, 3, ' ');
        // Text is rewritten only when formatting changed it, with the cursor moved to the end.
        if (!formattedText.equals(v)) {
            activity.verifyCodeInput.setText(formattedText);
            activity.verifyCodeInput.setSelection(formattedText.length());
        }
        activity.updateCompleteButtonState();
    }

    String formattedText;
    final FrozenAccountActivity activity;
}
