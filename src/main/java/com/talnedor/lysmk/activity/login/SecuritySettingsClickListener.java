/*
 * Dialog click handler that opens the system security settings screen when pressed. It starts an
 * intent with Settings.ACTION_SECURITY_SETTINGS from the stored login activity, and it ignores the
 * dialog and the button index.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SecuritySettingsClickListener implements DialogInterface.OnClickListener {
    final GestureLoginActivity activity;

    SecuritySettingsClickListener(GestureLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        activity.startActivity(intent);
    }
}
