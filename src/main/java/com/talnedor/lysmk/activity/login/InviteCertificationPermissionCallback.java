/*
 * Permission result hook for the invite certification screen. A grant starts the login on the held
 * activity. A denial is passed, with this callback and the activity that asked, to the shared
 * denied notifier.
 */
package com.talnedor.lysmk.activity.login;

import android.app.Activity;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

public final class InviteCertificationPermissionCallback implements PermissionCallback
{
    private final InviteCertificationActivity activity;
    
    public InviteCertificationPermissionCallback(InviteCertificationActivity activity)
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
        InviteCertificationActivity.startLogin(this.activity);
    }
}
