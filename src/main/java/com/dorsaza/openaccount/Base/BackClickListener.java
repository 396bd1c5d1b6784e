/*
 * Click listener for the toolbar's left button, closing its activity through closeWithAnimation so
 * the finish animation plays.
 */
package com.dorsaza.openaccount.Base;

import android.view.View;

class BackClickListener
    implements View.OnClickListener
{
    final BaseAppCompatActivity activity;

    BackClickListener(BaseAppCompatActivity paramBaseAppCompatActivity)
    {
        this.activity = paramBaseAppCompatActivity;
    }

    public void onClick(View paramView)
    {
        activity.closeWithAnimation();
    }
}
