/*
 * Reset with a number of seconds, the button greys its text, disables itself and starts a
 * countdown task that runs once a second. The optional overload also clears a code field and
 * starts SMS code polling that reports through SendCodeCallback. getReText gives the text to show
 * afterwards, falling back to the text captured at construction.
 */
package com.talnedor.lysmk.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.SmsCodeReader;

import java.util.Date;
import java.util.Timer;

/**
 * 倒计时按钮，倒计时期间按钮不可用
 */
public class TimerButton extends AppCompatButton {
    public int seconds = -1;
    /**
     * Handler() binds to the Looper of the thread that constructs the button.
     */
    Handler handler = new Handler();
    /**
     * Static: one timer serves every button, so starting a countdown on any instance cancels
     * another's.
     */
    private static Timer timer;
    private SmsCodeReader requester;
    private String originalText;
    private String reText;

    public TimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        captureOriginalText();
    }

    private void captureOriginalText() {
        // Called in every constructor, so it holds the text set through XML or the default.
        originalText = getText().toString();
    }

    private synchronized void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        CountDownTask countDownTask = new CountDownTask(this);
        // The first tick runs at once, then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(countDownTask, 0, 1000);
    }

    public String getReText() {
        return TextUtils.isEmpty(reText) ? originalText : reText;
    }

    public void resetTime(int seconds) {
        this.seconds = seconds;
        setTextColor(getResources().getColor(R.color.gray_aa));
        setEnabled(false);
        startCountDown();
    }

    public void resetTime(Context context, int seconds, EditText codeEdit, Button okButton) {
        this.resetTime(seconds);
        if (codeEdit != null && context != null) {
            // The reader is created once and reused across resets.
            if (requester == null) {
                requester = new SmsCodeReader(context);
            }
            codeEdit.setText("");
            // Polling starts from the current time in milliseconds; nothing is polled when
            // codeEdit or context is null.
            requester.startPolling(new Date().getTime(), null, new SendCodeCallback(this, codeEdit, okButton));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setReText(String reText) {
        this.reText = reText;
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureOriginalText();
    }

    public TimerButton(Context context) {
        super(context);
        captureOriginalText();
    }
}
