/*
 * Timer task that stores the current network connectivity in IdCodeActivity.promptEnabled on each
 * run. It posts ClearStatusRunnable to clear the error prompt whatever the result. The first check
 * that finds no network cancels the task, so polling stops there.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.content.Context;

import com.talnedor.lysmk.util.CommonUtils2;

import java.util.TimerTask;

/**
 * 轮询网络状态：独立 {@link Timer} 线程依赖 {@link CommonUtils2#isNetworkConnected}；绘制提示仅通过 {@link IdCodeActivity#mHandler#post}。
 */
class StatusPollTask extends TimerTask {
    final IdCodeActivity activity;
    final Context context;

    StatusPollTask(IdCodeActivity idCodeActivity, Context context) {
        super();
        this.activity = idCodeActivity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.promptEnabled = CommonUtils2.isNetworkConnected(context);
        activity.mHandler.post(new ClearStatusRunnable(this));
        if (!activity.promptEnabled) {
            cancel();
        }
    }
}
