/*
 * Posted to the main thread once PayCodeCountdownTask counts below zero. It restarts the pay-code
 * flow by rechecking location permission for the activity's current mSelectCard.
 */
package com.talnedor.lysmk.activity.qrcode;

/**
 * UI 委托：倒计时结束后在主线程重新检查定位权限并刷新付款码（由 {@link PayCodeCountdownTask#run()} 在子线程中 post）。
 */
class CountdownExpiredRunnable implements Runnable {
    final PayCodeCountdownTask task;

    CountdownExpiredRunnable(PayCodeCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.checkLocationPermission(task.activity.mSelectCard);
    }
}
