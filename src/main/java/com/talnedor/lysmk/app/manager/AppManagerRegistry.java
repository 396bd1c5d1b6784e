/*
 * Gathers the app's LifecycleManager singletons into one array and drives them together. init
 * builds the array in a fixed order and calls init on each manager in that order. destroy walks
 * the same array and skips null entries. Because destroy reads the array that init fills, init
 * must run first.
 */
package com.talnedor.lysmk.app.manager;

import com.talnedor.lysmk.app.dynamic.UmsOpenManager;
import com.talnedor.lysmk.app.dynamic.DynamicPrepareGate;
import com.talnedor.lysmk.app.dynamic.DynamicResourcePreparer;

/**
 * 应用程序管理器的静态注册类
 */
public class AppManagerRegistry implements LifecycleManager {
    private static AppManagerRegistry instance;
    /**
     * Static array that init fills and destroy walks.
     */
    private static LifecycleManager[] managers;

    public synchronized static AppManagerRegistry getInstance() {
        if (instance == null) {
            instance = new AppManagerRegistry();
        }
        return instance;
    }

    @Override
    public void init() {
        // Each manager's init runs in array order, so a manager listed later is initialised after
        // those listed before it.
        managers = new LifecycleManager[]{
                SpManager.getInstance(),
                ActivityStackManager.getInstance(),
                FileStorageManager.getInstance(),
                DynamicPrepareGate.getInstance(),
                UmsOpenManager.getInstance(),
                BaiduLocationManager.getInstance(),
                UserSessionManager.getInstance(),
                DynamicResourcePreparer.getInstance(),
                UnicornChatManager.getInstance()
        };
        for (LifecycleManager manager : managers) {
            manager.init();
        }
    }

    @Override
    public void destroy() {
        for (LifecycleManager manager : managers) {
            if (manager != null) {
                manager.destroy();
            }
        }
    }
}
