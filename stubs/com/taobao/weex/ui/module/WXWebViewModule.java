// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.module;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served). It acts on web components, which the stand-in renderer
 * does not build, so it has no methods.
 */
public class WXWebViewModule extends WXModule {
}
