package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class ForgetPasswordPhoneSubscriber implements Action1<b_2>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordPhoneSubscriber(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(b_2 event)
    {
        // Trims, then removes every space character. For example, " 138 0000 " becomes "1380000".
        activity.mobile = event.b().toString().trim().replaceAll(" ", "");
        activity.updateCompleteButton();
    }
}
