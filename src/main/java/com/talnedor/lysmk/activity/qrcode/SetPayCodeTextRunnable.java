/*
 * Writes a countdown text into the identity code activity's valid-duration view and disables that
 * view. It touches a view, so it must run on the main thread.
 */
package com.talnedor.lysmk.activity.qrcode;

class SetPayCodeTextRunnable implements Runnable {

    final IdCodeCountdownTask holder;
    final String text;

    SetPayCodeTextRunnable(IdCodeCountdownTask holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        holder.activity.validDurationView.setText(text);
        holder.activity.validDurationView.setEnabled(false);
    }
}
