/*
 * Registers Weex's stock clipboard module under this class name, adding no behavior.
 */
package com.talnedor.opensdk.weex.module;

import com.taobao.weex.appfram.clipboard.WXClipboardModule;

public class UmsClipboardModule extends WXClipboardModule {
}
