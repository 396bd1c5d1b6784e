/*
 * A service that checks once a second whether AppConfig.lastActiveTime is at least
 * AppConfig.sessionTimeoutMs in the past. When it is, the service sends the timeout broadcast,
 * limited to this app's package, and stops itself. Each start command resets lastActiveTime to now
 * and restarts the checks.
 */
package com.dorsaza.openaccount.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.config.AppConfig;

/**
 * 会话计时：AppConfig.sessionTimeoutMs 内无操作时发出超时广播（R.string.common_timeout）。
 */
public class TimerService extends Service {
    private final Handler handler = new Handler();
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // With a 60000 ms timeout and the last activity 59500 ms ago, the check reschedules
            // itself; the next check, about 1000 ms later, fires.
            if (System.currentTimeMillis() - AppConfig.lastActiveTime >= AppConfig.sessionTimeoutMs) {
                sendBroadcast(new Intent(getString(R.string.common_timeout)).setPackage(getPackageName()));
                stopSelf();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppConfig.lastActiveTime = System.currentTimeMillis();
        // Removing first keeps a repeated start from running two chains of checks.
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 1000);
        // The system does not recreate the service after killing its process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
