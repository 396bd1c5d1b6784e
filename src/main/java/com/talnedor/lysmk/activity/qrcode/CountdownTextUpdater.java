/*
 * Main-thread step of PayCodeCountdownTask. It writes the prepared countdown text into
 * countDownText and disables that view on every tick, so the view stays disabled for the whole
 * countdown.
 */
package com.talnedor.lysmk.activity.qrcode;

/**
 * UI 委托：在主线程更新倒计时文案等（由 {@link PayCodeCountdownTask#run()} 在子线程中 post）。
 */
class CountdownTextUpdater implements Runnable {
    final PayCodeCountdownTask task;
    final String text;

    CountdownTextUpdater(PayCodeCountdownTask task, String str) {
        this.task = task;
        this.text = str;
    }

    @Override
    public void run() {
        task.activity.countDownText.setText(text);
        task.activity.countDownText.setEnabled(false);
    }
}
