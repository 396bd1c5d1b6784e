/*
 * Receives fingerprint results for the gesture login screen and turns them into UI changes on the
 * held activity. A hard error shows a toast, cancels the scan and closes the progress dialog. A
 * failed match only sets an error hint. A match shows a fixed toast and starts the user info
 * query.
 */
package com.talnedor.lysmk.activity.login;

import android.hardware.fingerprint.FingerprintManager;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.PreferenceUtils;

class GestureLoginAuthCallback extends FingerprintManager.AuthenticationCallback
{
    final GestureLoginActivity activity;
    GestureLoginAuthCallback(GestureLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString)
    {
        // Acts only while a signal is held, so errors after a user cancel are ignored. A lockout
        // error code turns off fingerprint login for the current number.
        if (activity.cancellationSignal != null)
        {
            // Only this lockout code is matched. Any other code, including a permanent lockout,
            // takes the else branch and only shows its message.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
            {
                // The key is the stored login mobile plus a fixed suffix, so only the current
                // account's flag changes.
                PreferenceUtils.putBoolean(activity, PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open", false);
                activity.showToast(activity.getString(R.string.finger_error_too_much_times));
            }
            else
            {
                activity.showToast(String.valueOf(errString));
            }
            activity.cancellationSignal.cancel();
            // The dialog is closed after the cancel, so the screen is not left busy.
            activity.progressDialog.dismiss();
        }
    }
    
    @Override
    public void onAuthenticationFailed()
    {
        activity.setError(R.string.finger_error);
    }
    
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        activity.showToast("指纹识别成功");
        activity.doUserInfoQuery();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
    {
    }
}
