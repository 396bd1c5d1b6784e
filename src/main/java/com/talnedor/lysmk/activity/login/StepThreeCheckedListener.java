/*
 * Couples a checkbox to the third register step's register button. Unchecking disables the button.
 * Checking leaves the decision to the activity's own rule in updateRegisterButton.
 */
package com.talnedor.lysmk.activity.login;

import android.widget.CompoundButton;

class StepThreeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final RegisterStepThreeActivity activity;
    StepThreeCheckedListener(RegisterStepThreeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (buttonView.isChecked()) {
            activity.updateRegisterButton();
        }
        else {
            activity.registerButton.setEnabled(false);
        }
    }
}
