/*
 * Keeps step two's certId in step with the ID field, then refreshes the next button.
 */
package com.talnedor.lysmk.activity.login;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Action1;

class StepTwoCertIdSubscriber implements Action1<TextViewTextChangeEvent>
{
    final RegisterStepTwoActivity activity;
    StepTwoCertIdSubscriber(RegisterStepTwoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void call(TextViewTextChangeEvent event)
    {
        final String tmp = event.text().toString().trim();
        // Trimming removes only the outer spaces, so the inner ones are stripped here too: 1101
        // 0519 becomes 11010519.
        activity.certId = tmp.replaceAll(" ", "");
        activity.updateNextButtonState();
    }
}
