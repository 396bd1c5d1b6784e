/*
 * Holds the two ResourceSpace instances, SpaceA and SpaceB, and which one is current, starting
 * with SpaceA. A lookup with a null space goes to the current one. getPrepareTarget and
 * changeWorkspace both rely on each workspace's updated mark: a preparation fills the chosen
 * space, and once the backup space is marked updated, changeWorkspace makes it current.
 */
package com.talnedor.opensdk.download.process;

import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.download.model.BasePack;

import java.util.List;

/**
 * 两个工作空间（当前与备用）的资源：新的业务列表先准备到尚未更新的空间，备用空间准备好后可切换为当前空间
 */
public class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();

    private final ResourceSpace spaceA = new ResourceSpace(DynamicResourceWorkspace.SpaceA);
    private final ResourceSpace spaceB = new ResourceSpace(DynamicResourceWorkspace.SpaceB);
    /**
     * Volatile so that readers on other threads see a swap made by changeWorkspace at once.
     */
    private volatile ResourceSpace workspace = spaceA;
    private final ResourceMonitorService monitorService = new ResourceMonitorService();

    public static ResourceManager getInstance() {
        return instance;
    }

    public ResourceSpace getResourceWorkspace() {
        return workspace;
    }

    public ResourceSpace getResourceBackspace() {
        return workspace == spaceA ? spaceB : spaceA;
    }

    /**
     * @param value 工作空间的值，null 为当前空间
     */
    public ResourceSpace getResourceSpace(String value) {
        if (value == null) {
            return workspace;
        }
        // Any value other than SpaceA's, including an unknown one, selects SpaceB.
        return spaceA.getResourceWorkspace().getValue().equals(value) ? spaceA : spaceB;
    }

    /**
     * @param space 工作空间，null 为当前空间
     */
    public ResourceSpace getResourceSpace(DynamicResourceWorkspace space) {
        if (space == null) {
            return workspace;
        }
        return space == DynamicResourceWorkspace.SpaceA ? spaceA : spaceB;
    }

    public BasePack getBizPackByCode(DynamicResourceWorkspace space, String code) {
        return getResourceSpace(space).getBizPack(code);
    }

    public BasePack getConfPack(DynamicResourceWorkspace space, Class<? extends BasePack> clazz, String code) {
        List<? extends BasePack> packs = getResourceSpace(space).getBizListPack().getArrayByClassTypeAndCode(clazz, code);
        // Only the first matching pack counts; the result is null when there is none.
        return packs.isEmpty() ? null : packs.get(0);
    }

    public ResourceMonitorService getResourceMonitorService() {
        return monitorService;
    }

    /**
     * 要准备的空间：当前空间本次运行尚未更新时为当前空间，否则为备用空间
     */
    DynamicResourceWorkspace getPrepareTarget() {
        // For example, with SpaceA current and not updated the result is SpaceA; once SpaceA is
        // updated the result is SpaceB.
        return workspace.getResourceWorkspace().hasUpdated() ? getResourceBackspace().getResourceWorkspace()
                : workspace.getResourceWorkspace();
    }

    /**
     * 备用空间已更新时与当前空间互换
     */
    synchronized boolean changeWorkspace() {
        // Synchronized so that the check and the swap form one step; for example, with A current
        // and B updated, B becomes current and the method returns true.
        ResourceSpace backspace = getResourceBackspace();
        if (!backspace.getResourceWorkspace().hasUpdated()) {
            return false;
        }
        workspace = backspace;
        return true;
    }
}
