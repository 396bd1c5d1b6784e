/*
 * Stores each trimmed text change as the third register step's password, then lets the activity
 * decide whether the register button is enabled.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class StepThreeNameSubscriber implements Action1<TextViewTextChangeEvent>
{
    final RegisterStepThreeActivity activity;
    StepThreeNameSubscriber(RegisterStepThreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void call(TextViewTextChangeEvent event)
    {
        activity.password = event.text().toString().trim();
        activity.updateRegisterButton();
    }
}
