/*
 * Watches the SMS code field on ActivityAddBankCardGuide3. After each edit it enables or disables
 * the complete button and regroups the digits with spaces. Only afterTextChanged does any work.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.text.Editable;
import android.text.TextWatcher;

import com.talnedor.lysmk.util.StringUtils;

class GroupedNumberWatcher implements TextWatcher {
    final ActivityAddBankCardGuide3 activity;
    String lastFormatted;

    GroupedNumberWatcher(ActivityAddBankCardGuide3 activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enable only after a code was sent and six digits are entered
        if (this.activity.codeSent && s.toString().replace(" ", "").trim().length() == 6) {
            this.activity.completeButton.setEnabled(true);
        } else {
            this.activity.completeButton.setEnabled(false);
        }
        String current = s.toString();
        // Reformat into groups of three digits separated by spaces
        if (this.lastFormatted == null || !this.lastFormatted.equals(current)) {
            this.lastFormatted = StringUtils.insertSeparator(current, 3, 3, ' ');
            if (!this.lastFormatted.equals(current)) {
                this.activity.verifyCodeInput.setText(this.lastFormatted);
                // Moves the cursor to the end of the regrouped text so typing continues after the
                // last digit.
                this.activity.verifyCodeInput.setSelection(this.lastFormatted.length());
            }
        }
    }
}
