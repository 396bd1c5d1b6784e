/*
 * Keeps a synchronized set of watched packs. watch, unwatch and isWatching each take the set's
 * lock for a single call, and membership follows BasePack's equals and hashCode.
 */
package com.talnedor.opensdk.download.process;

import com.talnedor.opensdk.download.model.BasePack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 资源下载监控：下载中的资源包在监控之列，移出监控的下载会中止
 */
public class ResourceMonitorService {
    private final Set<BasePack> watching = Collections.synchronizedSet(new HashSet<BasePack>());

    public void watch(BasePack pack) {
        watching.add(pack);
    }

    public void unwatch(BasePack pack) {
        watching.remove(pack);
    }

    public boolean isWatching(BasePack pack) {
        return watching.contains(pack);
    }

    /**
     * 移除全部监控（如退出登录时），进行中的下载随之中止
     */
    public void removeFileMonitor() {
        watching.clear();
    }
}
