/*
 * Permission result hook for the device certification screen. A grant starts the login on the held
 * activity. A denial goes to the shared denied notifier, together with this callback and the
 * activity that asked.
 */
package com.talnedor.lysmk.activity.login;

import android.app.Activity;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

public final class DeviceCertificationPermissionCallback implements PermissionCallback
{
    private final DeviceCertificationActivity activity;
    
    public DeviceCertificationPermissionCallback(DeviceCertificationActivity activity)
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
        DeviceCertificationActivity.startLogin(this.activity);
    }
}
