// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): meta.setViewport sets the instance's viewport width.
 */
public class WXMetaModule extends WXModule {

    @JSMethod(uiThread = false)
    public void setViewport(String param) {
        JSONObject json = JSON.parseObject(param);
        if (json != null && json.containsKey("width")) {
            mWXSDKInstance.setInstanceViewPortWidth(json.getIntValue("width"));
        }
    }
}
