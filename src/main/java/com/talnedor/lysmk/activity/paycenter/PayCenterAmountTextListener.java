/*
 * Enables the pay center's pay button only when the amount field holds text other than "0", and
 * stores the trimmed text on payCenter.amountText.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.text.TextUtils;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Action1;

class PayCenterAmountTextListener implements Action1<TextViewTextChangeEvent> {
    PayCenterAmountTextListener(ActivityPayCenter activityPayCenter) {
        payCenter = activityPayCenter;
    }

    final ActivityPayCenter payCenter;


    @Override
    public void call(TextViewTextChangeEvent event) {
        payCenter.amountText = event.text().toString().trim();
        // Only the exact trimmed string "0" is rejected: " 0 " disables the button, while "0.0" or
        // "00" enable it.
        if (TextUtils.isEmpty(payCenter.amountText) || payCenter.amountText.equals("0")) {
            payCenter.btnPay.setEnabled(false);
        } else {
            payCenter.btnPay.setEnabled(true);
        }
    }
}
