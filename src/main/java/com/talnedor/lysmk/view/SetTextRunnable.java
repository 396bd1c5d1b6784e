package com.talnedor.lysmk.view;

/**
 * Shows one countdown text on the button, on the button's thread.
 */
class SetTextRunnable implements Runnable {
    final CountDownTask task;
    final String text;

    SetTextRunnable(CountDownTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        task.button.setText(text);
    }
}
