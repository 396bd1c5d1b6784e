/*
 * Confirm handler for logging out from SettingActivity. It removes the push alias, clears the
 * saved session preferences and opens LoginActivity with request type 1 and cancel-back index 3.
 * It then stops the resource file monitor, clears the in-memory session and posts a CountEvent of
 * -1.
 */
package com.talnedor.lysmk.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import cn.jpush.android.api.JPushInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JPushInterface.deleteAlias(MyApp.getAppContext(), 0);
        PreferenceUtils.clearSession(this.activity.context);
        Intent intent = new Intent(this.activity, LoginActivity.class);
        intent.putExtra("LOGIN_REQ_TYPE", 1);
        intent.putExtra("LOGIN_CANCEL_BACK_HOME_INDEX", 3);
        this.activity.startActivity(intent);
        // A NullPointerException anywhere in the resource-monitor call chain is only logged, so
        // clearing the session and posting the event still run.
        try {
            ResourceManager.getInstance().getResourceMonitorService().removeFileMonitor();
        } catch (NullPointerException e) {
            Logger.logStackTrace(e);
        }
        UserSessionManager.getInstance().clearSession();
        UmsEventBusUtils.post(new CountEvent(-1));
    }
}
