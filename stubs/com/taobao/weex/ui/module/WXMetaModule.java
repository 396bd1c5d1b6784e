// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.module;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the meta module that the app's UmsMetaModule extends; it has no methods.
 */
public class WXMetaModule extends WXModule {
}
