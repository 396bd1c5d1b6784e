/*
 * Dialog button handler that leaves gesture login for the password login screen. It closes the
 * dialog, starts LoginActivity and finishes the current screen, so Back does not lead back to it.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

class GestureLoginExitListener implements DialogInterface.OnClickListener
{
    final GestureLoginActivity activity;
    GestureLoginExitListener(GestureLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
