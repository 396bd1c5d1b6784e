// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.clipboard;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the clipboard module that the app's UmsClipboardModule extends; it has no methods.
 */
public class WXClipboardModule extends WXModule {
}
