// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.pickers;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the picker module that the app's UmsPickersModule extends; it has no methods.
 */
public class WXPickersModule extends WXModule {
}
