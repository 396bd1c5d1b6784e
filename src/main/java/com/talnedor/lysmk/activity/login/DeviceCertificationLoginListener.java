/*
 * Finishes a successful login from the device certification screen. It stores the
 * remember-password choice from the launching intent, then hands the returned user info to the
 * activity, and then posts an exit event on the event bus.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.model.event.ExitEvent;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class DeviceCertificationLoginListener extends RequestListener<UserLoginAction.UserInfo>
{
    final DeviceCertificationActivity activity;
    DeviceCertificationLoginListener(DeviceCertificationActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(UserLoginAction.UserInfo response)
    {
        // If the intent has no such extra, the value defaults to false, so the stored flag is then
        // written as false.
        PreferenceUtils.putBoolean(MyApp.getAppContext(), "key_remember_pwd", activity.getIntent().getBooleanExtra("key_remember_pwd", false));
        activity.postLoginSucceed(response);
        UmsEventBusUtils.post(new ExitEvent());
    }
}
