package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class ForgetPasswordCodeSubscriber implements Action1<b_2>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordCodeSubscriber(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(b_2 event)
    {
        // Stored trimmed, and an empty code keeps the complete button disabled.
        activity.verifyCode = event.b().toString().trim();
        activity.updateCompleteButton();
    }
}
