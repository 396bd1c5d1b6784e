// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.storage;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the storage module that the app's UmsStorageModule extends; it has no methods.
 */
public class WXStorageModule extends WXModule {
}
