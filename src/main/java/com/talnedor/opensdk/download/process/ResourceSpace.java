/*
 * Holds one workspace's business list and an index of visible icons by category. The list starts
 * empty and is replaced through setBizListPack. getIconPacks reads only the last index built, so
 * buildCategories must run after the list changes. Both references are volatile and replaced
 * whole, so readers see either the old value or the new one.
 */
package com.talnedor.opensdk.download.process;

import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.download.model.BizListPack;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.model.IconPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个工作空间中的业务列表与按分类整理的图标
 */
public class ResourceSpace {
    private final DynamicResourceWorkspace workspace;
    private volatile BizListPack bizListPack = BizListPack.empty();
    private volatile Map<String, List<IconPack>> categories = new HashMap<>();

    ResourceSpace(DynamicResourceWorkspace workspace) {
        this.workspace = workspace;
    }

    public DynamicResourceWorkspace getResourceWorkspace() {
        return workspace;
    }

    public BizListPack getBizListPack() {
        return bizListPack;
    }

    void setBizListPack(BizListPack bizListPack) {
        this.bizListPack = bizListPack;
    }

    BizPack getBizPack(String code) {
        List<BizPack> packs = bizListPack.getArrayByClassTypeAndCode(BizPack.class, code);
        // Returns the first BizPack with the code, or null.
        return packs.isEmpty() ? null : packs.get(0);
    }

    /**
     * 按分类整理要显示的图标，分类内按 sort 排序
     */
    void buildCategories() {
        Map<String, List<IconPack>> map = new HashMap<>();
        for (IconPack icon : bizListPack.getArrayByClassTypeAndCode(IconPack.class, null)) {
            // Icons with no category, or not marked to show, are left out.
            if (icon.getCategory() == null || !icon.isShow()) {
                continue;
            }
            List<IconPack> list = map.get(icon.getCategory());
            if (list == null) {
                list = new ArrayList<>();
                map.put(icon.getCategory(), list);
            }
            list.add(icon);
        }
        for (List<IconPack> list : map.values()) {
            Collections.sort(list, new Comparator<IconPack>() {
                @Override
                public int compare(IconPack a, IconPack b) {
                    // Ascending by sort value; for example, sorts 3, 1 and 2 come out as 1, 2 and
                    // 3.
                    return a.getSort() - b.getSort();
                }
            });
        }
        // The index is built in a local map and published in one assignment, so readers never see
        // it half built.
        categories = map;
    }

    List<IconPack> getIconPacks(String category) {
        List<IconPack> list = categories.get(category);
        // Returns a copy that callers may change; an unknown category gives an empty list, never
        // null.
        return list != null ? new ArrayList<>(list) : new ArrayList<IconPack>();
    }
}
