// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.module;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the timer module that the app's UmsTimerModule extends; it has no methods.
 */
public class WXTimerModule extends WXModule {
}
