/*
 * Handler bound to the looper of the thread that creates it. On message code 0 it refreshes the
 * gesture login's lock pattern view with false. Other codes are ignored.
 */
package com.talnedor.lysmk.activity.login;

import android.os.Handler;
import android.os.Message;

class GestureLoginHandler extends Handler
{
    final GestureLoginActivity activity;
    GestureLoginHandler(GestureLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        if (msg.what == 0) {
            activity.lockPatternView.refresh(false);
        }
    }
}
