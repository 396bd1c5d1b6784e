/*
 * Singleton whose init first refreshes the resource list from history, with
 * PrepareProgressListener receiving progress. It then starts an asynchronous prepare of business
 * resources when DynamicPrepareGate is enabled and the resource manager flag is Ready or Error.
 * Each step catches and logs its own exceptions, so a failed history update does not stop the
 * prepare step.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.app.manager.LifecycleManager;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.cons.DynamicAsynPrepareFlag;
import com.talnedor.opensdk.download.listener.ResourceManagerMultiListener;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

/**
 * 动态服务 - 资源准备
 */
public final class DynamicResourcePreparer implements LifecycleManager {

    private static DynamicResourcePreparer instance;

    ResourceManagerMultiListener listener = new PrepareProgressListener(this);

    public static synchronized DynamicResourcePreparer getInstance() {
        if (instance == null) {
            instance = new DynamicResourcePreparer();
        }
        return instance;
    }

    /**
     * synchronized so two threads cannot both pass the flag check and start the prepare twice.
     */
    private synchronized void prepareBizResources() {
        try {
            boolean enabled = DynamicPrepareGate.isEnabled();
            DynamicAsynPrepareFlag flag = DynamicResourceManager.getInstance().getFlag();
            // Any flag value other than Ready or Error skips the call; Error is included, so after
            // a failure the next init tries again.
            if (enabled && (flag == DynamicAsynPrepareFlag.Ready || flag == DynamicAsynPrepareFlag.Error)) {
                DynamicResourceManager.getInstance().asynPrepare();
            }
        } catch (Exception e) {
            Logger.error("准备业务资源时失败", e.toString());
        }
    }

    private void updateHistoryList() {
        try {
            DynamicResourceManager.getInstance().updateListByHistory(null, listener);
        } catch (Exception e) {
            Logger.error("更新历史资源列表时失败", e.toString());
        }
    }

    private void initResources() {
        updateHistoryList();
        prepareBizResources();
    }

    @Override
    public void init() {
        initResources();
    }

    @Override
    public void destroy() {

    }
}
