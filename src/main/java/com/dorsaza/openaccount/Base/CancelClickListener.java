/*
 * Cancel-button listener for showDialog's dialog: it hands the dialog's request code to the
 * activity's onCancel, whose default dismisses the dialog.
 */
package com.dorsaza.openaccount.Base;

import android.view.View;

class CancelClickListener
    implements View.OnClickListener
{
    final BaseAppCompatActivity activity;
    final int requestCode;

    CancelClickListener(BaseAppCompatActivity paramBaseAppCompatActivity, int paramInt)
    {
        this.activity = paramBaseAppCompatActivity;
        this.requestCode = paramInt;
    }

    public void onClick(View paramView)
    {
        activity.onCancel(this.requestCode);
    }
}
