package com.talnedor.lysmk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps counting the seconds of an SMS resend wait after its page is closed, so that a reopened
 * page can continue the wait.
 */
public class Countdown {
    private static Countdown instance;

    public int remainingSeconds;
    public boolean running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized Countdown getInstance() {
        if (instance == null) {
            instance = new Countdown();
        }
        return instance;
    }

    public void start(int seconds) {
        handler.removeCallbacks(tick);
        remainingSeconds = seconds;
        handler.postDelayed(tick, 1000);
    }
}
