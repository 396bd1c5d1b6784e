/*
 * Stops a running fingerprint scan on the gesture login screen when the completion callback fires.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.app.callback.SimpleCallback;

class GestureLoginCancelListener implements SimpleCallback
{
    final GestureLoginActivity activity;
    GestureLoginCancelListener(GestureLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        if (activity.cancellationSignal != null) {
            activity.cancellationSignal.cancel();
            // Nulling the signal makes the auth callback skip the error that follows the cancel.
            activity.cancellationSignal = null;
        }
    }
}
