/*
 * Click handler on the main screen that gates an entry on the user's real-name level: at level 1
 * or above it shows a "service opening soon, stay tuned" toast, otherwise it sends the user to
 * login.
 */
package com.talnedor.lysmk.activity;

import android.view.View;

import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.opensdk.util.ToastUtils;

class MainOpenClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (UserLevels.isRealNameLevelAtLeast(1))
            ToastUtils.show(activity, "业务即将开通，敬请期待");
        else {
            LoginBaseActivity.jumpLogin(activity, 0);
        }
    }
}
