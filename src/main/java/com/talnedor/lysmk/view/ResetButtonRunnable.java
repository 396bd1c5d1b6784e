/*
 * Restores a TimerButton once its countdown ends by setting the text from getReText, setting the
 * text colour to blue_1985ff and enabling the button again. It runs through the button's handler.
 */
package com.talnedor.lysmk.view;

import com.talnedor.lysmk.R;

class ResetButtonRunnable implements Runnable {

    final CountDownTask countDownTask;


    ResetButtonRunnable(CountDownTask task) {
        this.countDownTask = task;
    }


    @Override
    public void run() {
        TimerButton button = countDownTask.button;
        button.setText(button.getReText());
        button.setTextColor(button.getResources().getColor(R.color.blue_1985ff));
        countDownTask.button.setEnabled(true);
    }


}
