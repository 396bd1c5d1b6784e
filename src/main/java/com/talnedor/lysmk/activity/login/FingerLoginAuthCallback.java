/*
 * Receives fingerprint results for the fingerprint login screen and turns them into UI changes on
 * the held activity. A hard error shows a toast, cancels the scan and closes the progress dialog.
 * A failed match only sets an error hint, and the scan goes on. A match shows a fixed toast and
 * starts the user info query. Help messages are ignored.
 */
package com.talnedor.lysmk.activity.login;

import android.hardware.fingerprint.FingerprintManager;
import android.support.annotation.RequiresApi;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.PreferenceUtils;

class FingerLoginAuthCallback extends FingerprintManager.AuthenticationCallback
{
    final FingerLoginActivity activity;
    FingerLoginAuthCallback(FingerLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    @RequiresApi(api = 23)
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString)
    {
        // Acts only while a signal is held, so errors after a user cancel are ignored. A lockout
        // error turns off fingerprint login for the current number.
        if (activity.cancellationSignal != null)
        {
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                    || errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT)
            {
                // The preference key is the stored login mobile plus a fixed suffix, so only that
                // account's fingerprint flag is switched off.
                PreferenceUtils.putBoolean(activity, PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open", false);
                activity.showToast(activity.getString(R.string.finger_error_too_much_times));
            }
            else
            {
                activity.showToast(String.valueOf(errString));
            }
            activity.cancellationSignal.cancel();
            // The dialog is closed after the cancel, so the screen does not stay busy once
            // scanning has ended.
            activity.progressDialog.dismiss();
        }
    }
    
    @Override
    public void onAuthenticationFailed()
    {
        activity.setError(R.string.finger_error);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
    {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        activity.showToast("指纹识别成功");
        activity.doUserInfoQuery();
    }
}
