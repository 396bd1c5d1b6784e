/*
 * Keeps the forget-password activity's mobile in step with a field, and re-evaluates the complete
 * button after each change.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class ForgetPasswordPhoneSubscriber implements Action1<TextViewTextChangeEvent>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordPhoneSubscriber(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(TextViewTextChangeEvent event)
    {
        // Removes every space, not just the outer ones, so a grouped entry such as 123 4567 8901
        // is stored as 12345678901.
        activity.mobile = event.text().toString().trim().replaceAll(" ", "");
        activity.updateCompleteButton();
    }
}
