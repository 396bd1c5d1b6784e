/*
 * Stores each trimmed text change as step two's realName, then refreshes the next button, which
 * needs both name and ID.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class StepTwoRealNameSubscriber implements Action1<TextViewTextChangeEvent>
{
    final RegisterStepTwoActivity activity;
    StepTwoRealNameSubscriber(RegisterStepTwoActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void call(TextViewTextChangeEvent event)
    {
        activity.realName = event.text().toString().trim();
        activity.updateNextButtonState();
    }
}
