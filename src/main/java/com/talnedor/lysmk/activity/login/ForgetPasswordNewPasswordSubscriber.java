package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class ForgetPasswordNewPasswordSubscriber implements Action1<b_2>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordNewPasswordSubscriber(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(b_2 event)
    {
        // Stored trimmed, so surrounding spaces are never part of the new password.
        activity.password = event.b().toString().trim();
        activity.updateCompleteButton();
    }
}
