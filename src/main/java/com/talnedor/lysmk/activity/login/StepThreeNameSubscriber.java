package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class StepThreeNameSubscriber implements Action1<b_2>
{
    final RegisterStepThreeActivity activity;
    StepThreeNameSubscriber(RegisterStepThreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void call(b_2 event)
    {
        // Stored trimmed, so leading or trailing spaces are never part of the password.
        activity.password = event.b().toString().trim();
        activity.updateRegisterButton();
    }
}
