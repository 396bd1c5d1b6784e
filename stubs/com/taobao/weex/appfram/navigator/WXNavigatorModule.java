// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.navigator;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the navigator module that the app's UmsNavigatorModule extends; it has no methods.
 */
public class WXNavigatorModule extends WXModule {
}
