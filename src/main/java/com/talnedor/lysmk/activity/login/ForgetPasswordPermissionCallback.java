/*
 * Permission result hook for the forget-password screen. A grant sends the reset-password request
 * for the held activity. A denial goes to the shared denied notifier with the activity that asked.
 */
package com.talnedor.lysmk.activity.login;

import android.app.Activity;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

public final class ForgetPasswordPermissionCallback implements PermissionCallback
{
    private final ForgetPasswordActivity activity;
    public ForgetPasswordPermissionCallback(ForgetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void permissionDenied(Activity activity)
    {
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }

    @Override
    public final void permissionGranted()
    {
        // Uses the stored activity, since the grant callback gets no activity argument.
        ForgetPasswordActivity.requestResetPassword(this.activity);
    }
}
