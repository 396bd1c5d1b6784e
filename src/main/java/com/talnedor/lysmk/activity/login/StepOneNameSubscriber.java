/*
 * Copies each trimmed text change into the first register step's verifyCode and re-evaluates its
 * next button.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class StepOneNameSubscriber implements Action1<TextViewTextChangeEvent>
{
    final RegisterStepOneActivity activity;
    StepOneNameSubscriber(RegisterStepOneActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(TextViewTextChangeEvent event)
    {
        activity.verifyCode = event.text().toString().trim();
        activity.updateNextButtonState();
    }
}
