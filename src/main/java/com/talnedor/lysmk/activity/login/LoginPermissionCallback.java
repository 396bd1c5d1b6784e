/*
 * Permission result hook for the login screen. A grant starts the login on the held activity. A
 * denial goes to the shared denied notifier with this callback and the activity that asked.
 */
package com.talnedor.lysmk.activity.login;

import android.app.Activity;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

public final class LoginPermissionCallback implements PermissionCallback
{
    private final LoginActivity activity;
    
    public LoginPermissionCallback(LoginActivity activity)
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
        LoginActivity.startLogin(this.activity);
    }
}
