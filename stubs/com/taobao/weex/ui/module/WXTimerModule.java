// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.module;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (not served): timers on the main looper that call the JS function by its id.
 */
public class WXTimerModule extends WXModule {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> timers = new HashMap<>();

    @JSMethod(uiThread = false)
    public void setTimeout(int funcId, float delay) {
        schedule(funcId, (long) delay, false);
    }

    @JSMethod(uiThread = false)
    public void setInterval(int funcId, float interval) {
        schedule(funcId, (long) interval, true);
    }

    @JSMethod(uiThread = false)
    public void clearTimeout(int funcId) {
        cancel(funcId);
    }

    @JSMethod(uiThread = false)
    public void clearInterval(int funcId) {
        cancel(funcId);
    }

    private void schedule(final int funcId, final long delay, final boolean repeat) {
        cancel(funcId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                SimpleJSCallback callback = new SimpleJSCallback(mWXSDKInstance, String.valueOf(funcId));
                if (repeat) {
                    callback.invokeAndKeepAlive(null);
                    handler.postDelayed(this, delay);
                } else {
                    timers.remove(funcId);
                    callback.invoke(null);
                }
            }
        };
        timers.put(funcId, task);
        handler.postDelayed(task, delay);
    }

    private void cancel(int funcId) {
        Runnable task = timers.remove(funcId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    @Override
    public void onActivityDestroy() {
        for (Runnable task : timers.values()) {
            handler.removeCallbacks(task);
        }
        timers.clear();
    }
}
