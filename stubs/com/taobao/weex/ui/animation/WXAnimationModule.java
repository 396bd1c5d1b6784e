// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.animation;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 * Stand-in for the Weex SDK (not served). The stand-in renderer has no component tree to animate, so a
 * transition ends at once and its callback is answered.
 */
public class WXAnimationModule extends WXModule {

    @JSMethod
    public void transition(String ref, String animation, JSCallback callback) {
        if (callback != null) {
            callback.invoke(new HashMap<String, Object>());
        }
    }
}
