/*
 * Toggles both password fields of the third register step between shown and masked text. The
 * activity's isAgreed flag holds the current mode, and the button's selected state displays it.
 */
package com.talnedor.lysmk.activity.login;

import android.graphics.Typeface;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener
{
    final RegisterStepThreeActivity activity;
    PasswordVisibilityListener(RegisterStepThreeActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v)
    {
        // 144 shows the password text, 129 masks it
        if (!activity.isAgreed) {
            activity.showPasswordButton.setSelected(true);
            activity.isAgreed = true;
            activity.passwordEditText.setInputType(144);
            activity.confirmPasswordEditText.setInputType(144);
        }
        else {
            activity.showPasswordButton.setSelected(false);
            activity.isAgreed = false;
            activity.passwordEditText.setInputType(129);
            activity.confirmPasswordEditText.setInputType(129);
        }
        // Setting a password input type can switch the field to a monospace face, so the default
        // typeface is set again to keep both modes looking alike.
        activity.passwordEditText.setTypeface(Typeface.DEFAULT);
        activity.confirmPasswordEditText.setTypeface(Typeface.DEFAULT);
    }
}
