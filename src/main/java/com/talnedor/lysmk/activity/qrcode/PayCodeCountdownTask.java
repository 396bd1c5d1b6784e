/*
 * Timer-thread countdown for PayCodeActivity that uses selectedIndex as the remaining seconds,
 * which PayCodeListener sets from validTime. At zero or more, each tick posts the number plus the
 * seconds suffix and decrements. Below zero, the task cancels itself and posts
 * CountdownExpiredRunnable.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.R;

import java.util.TimerTask;

/**
 * 倒计时：独立 {@link Timer} 线程中递减剩余秒数，并通过 {@link PayCodeActivity#mHandler#post} 将 UI 片段交给主线程执行。
 */
class PayCodeCountdownTask extends TimerTask {
    final PayCodeActivity activity;

    PayCodeCountdownTask(PayCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.selectedIndex >= 0) {
            String str = "" + activity.selectedIndex + activity.getResources().getString(R.string.time_count_down_second);
            activity.mHandler.post(new CountdownTextUpdater(this, str));
            activity.selectedIndex--;
        } else {
            cancel();
            activity.mHandler.post(new CountdownExpiredRunnable(this));
        }
    }
}
