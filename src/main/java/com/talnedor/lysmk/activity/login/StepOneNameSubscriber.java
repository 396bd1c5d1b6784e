package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class StepOneNameSubscriber implements Action1<b_2>
{
    final RegisterStepOneActivity activity;
    StepOneNameSubscriber(RegisterStepOneActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(b_2 event)
    {
        // Stores the trimmed value as the step-one verifyCode, then re-evaluates the next button.
        activity.verifyCode = event.b().toString().trim();
        activity.updateNextButtonState();
    }
}
