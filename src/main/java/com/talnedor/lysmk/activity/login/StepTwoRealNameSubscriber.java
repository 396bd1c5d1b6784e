package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class StepTwoRealNameSubscriber implements Action1<b_2>
{
    final RegisterStepTwoActivity activity;
    StepTwoRealNameSubscriber(RegisterStepTwoActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void call(b_2 event)
    {
        // Stored trimmed. A name of only spaces leaves the next button disabled.
        activity.realName = event.b().toString().trim();
        activity.updateNextButtonState();
    }
}
