// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.animation;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the animation module that the app's UmsAnimationModule extends; it has no methods.
 */
public class WXAnimationModule extends WXModule {
}
