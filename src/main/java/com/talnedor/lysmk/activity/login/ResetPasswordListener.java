/*
 * After a successful password reset, clears the saved session for the affected mobile, shows a
 * toast and closes the forget-password screen.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ResetPasswordAction;
import com.talnedor.lysmk.util.PreferenceUtils;

class ResetPasswordListener extends RequestListener<ResetPasswordAction.Response>
{
    final ForgetPasswordActivity activity;
    ResetPasswordListener(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResetPasswordAction.Response response)
    {
        // When byMobile is set, the number passed in the intent is used. Otherwise the number
        // typed into the field is used.
        PreferenceUtils.clearUserSession(activity, activity.byMobile ? activity.intentMobile : activity.mobile);
        activity.showToast(activity.getString(R.string.login_passwd_reset_succeed));
        activity.finish();
    }
}
