/*
 * Timer-thread countdown for IdCodeActivity that treats activity.status as the remaining seconds.
 * While status is zero or more, each tick posts the formatted valid_time text to the main thread
 * and decrements status. For example, status 2 shows 2, 1 and 0. The next tick cancels the task
 * and posts QrExpiredRunnable.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.R;

import java.util.TimerTask;

/**
 * 倒计时：独立 {@link Timer} 线程中递减剩余秒数，并通过 {@link IdCodeActivity#mHandler#post} 将 UI 片段交给主线程执行。
 */
class IdCodeCountdownTask extends TimerTask {
    final IdCodeActivity activity;

    IdCodeCountdownTask(IdCodeActivity idCodeActivity) {
        super();
        this.activity = idCodeActivity;
    }

    @Override
    public void run() {
        if (activity.status >= 0) {
            String str = activity.getResources().getString(R.string.valid_time, Integer.valueOf(activity.status));
            activity.mHandler.post(new SetPayCodeTextRunnable(this, str));
            activity.status--;
        } else {
            cancel();
            activity.mHandler.post(new QrExpiredRunnable(this));
        }
    }
}
