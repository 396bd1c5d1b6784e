/*
 * Posted by IdCodeCountdownTask once its countdown passes zero. On the main thread it asks
 * IdCodeActivity to send a new create-QR request.
 */
package com.talnedor.lysmk.activity.qrcode;

/**
 * UI 委托：倒计时结束后在主线程重新请求二维码（由 {@link IdCodeCountdownTask#run()} 在子线程中 post）。
 */
class QrExpiredRunnable implements Runnable {
    final IdCodeCountdownTask countdownTask;

    QrExpiredRunnable(IdCodeCountdownTask task) {
        this.countdownTask = task;
    }

    @Override
    public void run() {
        countdownTask.activity.sendCreateQrRequest();
    }
}
