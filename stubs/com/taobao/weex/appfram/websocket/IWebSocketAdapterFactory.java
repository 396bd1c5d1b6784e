// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.websocket;

/**
 * Stand-in for the Weex SDK (not served): makes the adapter behind each WebSocket of a page.
 */
public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
