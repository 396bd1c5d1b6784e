// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.websocket;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): the WebSocket module that the app's UmsWebSocketModule extends; it has no methods.
 */
public class WebSocketModule extends WXModule {
}
