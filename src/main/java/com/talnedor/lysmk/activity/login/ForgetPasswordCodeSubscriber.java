/*
 * Copies each text change of a field, trimmed, into the forget-password activity's verifyCode. It
 * then refreshes the complete button, so the button follows the latest input.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class ForgetPasswordCodeSubscriber implements Action1<TextViewTextChangeEvent>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordCodeSubscriber(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(TextViewTextChangeEvent event)
    {
        activity.verifyCode = event.text().toString().trim();
        activity.updateCompleteButton();
    }
}
