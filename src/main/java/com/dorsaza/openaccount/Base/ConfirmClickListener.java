/*
 * Confirm-button listener for showDialog's dialog: it hands the dialog's request code to the
 * activity's onConfirm, which does nothing unless a subclass overrides it.
 */
package com.dorsaza.openaccount.Base;

import android.view.View;

class ConfirmClickListener
    implements View.OnClickListener
{
    final BaseAppCompatActivity activity;
    final int requestCode;

    ConfirmClickListener(BaseAppCompatActivity paramBaseAppCompatActivity, int paramInt)
    {
        this.activity = paramBaseAppCompatActivity;
        this.requestCode = paramInt;
    }

    public void onClick(View paramView)
    {
        activity.onConfirm(this.requestCode);
    }
}
