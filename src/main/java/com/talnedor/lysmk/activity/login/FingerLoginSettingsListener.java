/*
 * Dialog button handler that opens the system security settings from the fingerprint login screen.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

class FingerLoginSettingsListener implements DialogInterface.OnClickListener
{
    final FingerLoginActivity activity;
    FingerLoginSettingsListener(FingerLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent();
        // This string is the value of Settings.ACTION_SECURITY_SETTINGS. The activity is not
        // finished, so Back returns to it.
        intent.setAction("android.settings.SECURITY_SETTINGS");
        activity.startActivity(intent);
    }
}
