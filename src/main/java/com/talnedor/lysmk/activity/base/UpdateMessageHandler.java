/*
 * Handler created for each BaseActivity. For message 0 it shows the new_version toast only when
 * the activity's simple class name is AboutActivity's.
 */
package com.talnedor.lysmk.activity.base;

import android.os.Handler;
import android.os.Message;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.setting.AboutActivity;

class UpdateMessageHandler extends Handler {
    final BaseActivity activity;

    UpdateMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0
                && activity.getClass().getSimpleName()
                .equals(AboutActivity.class.getSimpleName())) {
            activity.showToast(R.string.new_version);
        }
    }
}
