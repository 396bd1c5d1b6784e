/*
 * Ticks a TimerButton's countdown from a timer thread. While seconds is non-negative it posts the
 * prompt text with the remaining seconds and then decrements it. Once seconds goes negative it
 * posts a reset of the button, and every update goes through the button's handler.
 */
package com.talnedor.lysmk.view;

import com.talnedor.lysmk.R;

import java.util.TimerTask;

class CountDownTask extends TimerTask {

    final TimerButton button;


    CountDownTask(TimerButton tbt) {
        button = tbt;
    }


    @Override
    public void run() {
        String text;
        if (button.seconds >= 0) {
            text = button.getContext().getResources().getString(R.string.get_sms_again) + button.seconds +
                    button.getContext().getResources().getString(R.string.timer_count_down_str_tail);
            button.handler.post(new SetTextRunnable(this, text));
            button.seconds--;
        } else {
            button.handler.post(new ResetButtonRunnable(this));
        }
    }


}
