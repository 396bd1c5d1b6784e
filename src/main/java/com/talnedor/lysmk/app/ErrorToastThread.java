/*
 * Shows the crash toast on a new thread using CrashHandler's context. Looper.prepare gives this
 * thread the message loop a Toast needs, and Looper.loop then keeps the thread running.
 */
package com.talnedor.lysmk.app;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.talnedor.lysmk.R;

class ErrorToastThread extends Thread{
    final CrashHandler crashHandler;

    ErrorToastThread(final CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(crashHandler.context, crashHandler.context.getResources().getString(R.string.errorExit), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Looper.loop();
    }
}
