/*
 * timeClick disables the view and starts a countdown whose ticks rewrite the label, re-enabling it
 * with the default label when done. A second call cancels the running timer first, so only one
 * countdown drives the text.
 */
package com.taltalio.medicare.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取短信验证码按钮：点击后60秒倒计时，期间不可点
 */
public class IdentifyCode extends TextView {
    private static final int SECONDS = 60;
    private CountDownTimer timer;

    public IdentifyCode(Context context) {
        super(context);
    }

    public IdentifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void timeClick() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        // Computed in long arithmetic: 60 seconds gives 60000 ms with a tick each second.
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, so 59980 ms gives (59980 + 999) / 1000 = 60 and
                // the label starts at 60 rather than 59.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("获取验证码");
            }
        }.start();
    }
}
