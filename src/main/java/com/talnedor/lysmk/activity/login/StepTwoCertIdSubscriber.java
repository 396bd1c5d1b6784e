package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.b.b_2;
import rx.functions.Action1;

class StepTwoCertIdSubscriber implements Action1<b_2>
{
    final RegisterStepTwoActivity activity;
    StepTwoCertIdSubscriber(RegisterStepTwoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(b_2 event)
    {
        final String tmp = event.b().toString().trim();
        // Removes every space character, not other whitespace. For example, "1101 0119" becomes
        // "11010119".
        activity.certId = tmp.replaceAll(" ", "");
        activity.updateNextButtonState();
    }
}
