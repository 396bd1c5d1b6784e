/*
 * Shows a long, centered toast with CrashHandler's stored context on a thread of its own.
 * Looper.prepare must come first because Toast needs a looper thread, and loop() keeps this thread
 * running.
 */
package com.dorsaza.openaccount.binding;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

class ToastThread extends Thread {

    final CrashHandler crashHandler;

    ToastThread(CrashHandler crashhandler) {
        crashHandler = crashhandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(crashHandler.context, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Looper.loop();
    }

}
