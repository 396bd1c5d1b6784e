// Stand-in for the BindingX Weex plugin (no registry serves it).
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

/**
 * Stand-in for the BindingX Weex plugin (com.alibaba.android.bindingx, not served). It would register
 * its gesture/animation binding module with Weex; the stand-in renderer has no gestures to bind, so
 * there is nothing to register.
 */
public class BindingX {
    public static void register() throws WXException {
    }
}
