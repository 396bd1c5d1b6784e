/*
 * After a successful new user registration, shows a toast and returns the registered phone number
 * to the caller as the extra mMobile. It then closes the third register step.
 */
package com.talnedor.lysmk.activity.login;

import android.content.Intent;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.NewUserRegisterAction;

class NewUserRegisterListener extends RequestListener<NewUserRegisterAction.Response>
{
    final RegisterStepThreeActivity activity;
    final UserRegisterInfo userInfo;
    NewUserRegisterListener(RegisterStepThreeActivity activity, UserRegisterInfo userInfo)
    {
        super();
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(final NewUserRegisterAction.Response response) {
        activity.showToast(activity.getString(R.string.register_tip_succeed));
        final Intent data = new Intent();
        data.putExtra("mMobile", userInfo.mPhoneNumber);
        // -1 is Activity.RESULT_OK. RegisterStepTwoActivity checks for it to pass the data up and
        // finish as well.
        activity.setResult(-1, data);
        activity.finish();
    }
}
