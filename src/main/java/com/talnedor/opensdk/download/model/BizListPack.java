/*
 * Parses the server's business list into an unmodifiable list of packs. Each pack's subclass is
 * chosen from its type, then the pack is filled, and icon packs also get their visibility set. The
 * raw JSON is kept alongside the list. Callers pick packs by class and code, and empty() gives a
 * list with no JSON and no packs.
 */
package com.talnedor.opensdk.download.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.cons.DynamicResourceWorkspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 业务列表：服务器下发的资源包清单 {"packs":[{code,name,type,version,resUrl,params,openUrl,tip,category,sort,show}]}
 */
public class BizListPack extends AbsPack {
    private final List<BasePack> packs;
    private final String json;

    private BizListPack(String json, List<BasePack> packs) {
        this.code = "BIZ-LIST";
        this.json = json;
        this.packs = packs;
    }

    public static BizListPack empty() {
        return new BizListPack(null, Collections.<BasePack>emptyList());
    }

    /**
     * 按每项的 type 生成对应的资源包
     */
    public static BizListPack parse(String json, DynamicResourceWorkspace space) {
        List<BasePack> packs = new ArrayList<>();
        JSONArray items = JSON.parseObject(json).getJSONArray("packs");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                BasePack pack = newPack(item.getString("type"));
                pack.fill(item, space);
                // show defaults to true when the key is missing, so only an explicit false hides
                // the icon.
                if (pack instanceof IconPack) {
                    ((IconPack) pack).setShow(!item.containsKey("show") || item.getBooleanValue("show"));
                }
                packs.add(pack);
            }
        }
        // The list is unmodifiable, so callers of getPacks cannot change it.
        return new BizListPack(json, Collections.unmodifiableList(packs));
    }

    private static BasePack newPack(String type) {
        if ("conf-common".equals(type)) {
            return new ConfCommonPack();
        } else if ("conf-api".equals(type)) {
            return new ConfApiPack();
        } else if ("share".equals(type)) {
            return new SharePack();
        } else if ("icon".equals(type)) {
            return new BizIconPack();
        } else if ("ads".equals(type)) {
            return new AdsPack();
        }
        // Any other type, including weex, h5 or a missing type, becomes a plain BizPack.
        return new BizPack();
    }

    public String getJson() {
        return json;
    }

    public List<BasePack> getPacks() {
        return packs;
    }

    /**
     * 取指定类型（含子类）且编码相同的资源包；编码为null时取该类型的全部
     */
    public <T> List<T> getArrayByClassTypeAndCode(Class<T> clazz, String code) {
        List<T> result = new ArrayList<>();
        for (BasePack pack : packs) {
            // isInstance includes subclasses; for example, IconPack.class with a null code returns
            // every BizIconPack in the list.
            if (clazz.isInstance(pack) && (code == null || code.equals(pack.getCode()))) {
                result.add(clazz.cast(pack));
            }
        }
        return result;
    }
}
