/*
 * Dialog button handler for the fingerprint login screen. Its click does nothing beyond what the
 * dialog itself does.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;

class FingerLoginDismissListener implements DialogInterface.OnClickListener
{
    final FingerLoginActivity activity;
    FingerLoginDismissListener(FingerLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
