/*
 * Stores each text change of a field, trimmed, as the forget-password activity's password, and
 * re-evaluates the complete button.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class ForgetPasswordNewPasswordSubscriber implements Action1<TextViewTextChangeEvent>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordNewPasswordSubscriber(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(TextViewTextChangeEvent event)
    {
        // Trimming drops only leading and trailing spaces, so spaces inside the password are kept.
        activity.password = event.text().toString().trim();
        activity.updateCompleteButton();
    }
}
