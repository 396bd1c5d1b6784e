/*
 * Lets JavaScript look up a business pack by name and receive its params, falling back to a second
 * lookup when the first finds nothing.
 */
package com.talnedor.opensdk.weex.module;

import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class UmsBizManageModule extends UmsBasicModule {

    @JSMethod
    public void getBizPack(String bizName, JSCallback callback) {
        try {
            BasePack bizPack = DynamicResourceManager.getInstance().getBiz(bizName);
            if (bizPack == null) {
                // Used only when the primary lookup returns null.
                bizPack = DynamicResourceManager.getInstance().getBackspaceBiz(bizName);
            }
            Map<String, Object> resultMap = new HashMap<>();
            // Success requires both a pack and non-null params. Otherwise the caller gets
            // success=false with an errMsg naming the business.
            if (bizPack != null && bizPack.getParams() != null) {
                resultMap.put("params", bizPack.getParams());
                callByResult(true, resultMap, callback);
            } else {
                resultMap.put("errMsg", "params is empty in the bizPack with " + bizName);
                callByResult(false, resultMap, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
