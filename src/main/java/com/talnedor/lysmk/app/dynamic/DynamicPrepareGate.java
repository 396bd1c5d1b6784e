/*
 * Lazily created singleton holding an on/off switch that DynamicResourcePreparer reads before it
 * starts an asynchronous resource prepare. disable() turns it off, and nothing in this class turns
 * it back on.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.app.manager.LifecycleManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 动态服务 - 资源生命周期控制
 */
public class DynamicPrepareGate implements LifecycleManager {

    private Set<String> processedKeys = new HashSet<>();

    /**
     * volatile so that a disable on one thread is seen by the preparer running on another.
     */
    private volatile boolean enabled = true;

    private volatile boolean ready = false;

    private static DynamicPrepareGate instance;

    public static synchronized DynamicPrepareGate getInstance() {
        if (instance == null) {
            instance = new DynamicPrepareGate();
        }
        return instance;
    }

    /**
     * The static accessors read the shared instance, so getInstance() must have run before them.
     */
    public static boolean isEnabled() {
        return instance.enabled;
    }

    @Override
    public void init() {

    }

    public static void disable() {
        setEnabled(false);
    }

    public boolean isReady() {
        return ready;
    }

    private static void setEnabled(boolean enabled) {
        instance.enabled = enabled;
    }

    @Override
    public void destroy() {

    }
}
