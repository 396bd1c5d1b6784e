/*
 * Updates the hint view on the keyboard activity: it appends two single spaces, then replaces the
 * whole text with one space.
 */
package com.melvitix.powerenter;

class KbdPaddingTask implements Runnable {
    final PEKbdActivity activity;

    KbdPaddingTask(PEKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int t = 0; t < 2; t++) {
            activity.hintView.append(" ", 0, 1);
        }
        activity.hintView.setText(" ");
    }
}
