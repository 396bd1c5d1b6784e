// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.websocket;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (not served): the page's WebSocket, carried by the adapter that the
 * registered IWebSocketAdapterFactory makes.
 */
public class WebSocketModule extends WXModule {
    private IWebSocketAdapter adapter;
    private JSCallback onOpen;
    private JSCallback onMessage;
    private JSCallback onClose;
    private JSCallback onError;

    @JSMethod(uiThread = false)
    public void WebSocket(String url, String protocol) {
        if (adapter != null) {
            adapter.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
        }
        IWebSocketAdapterFactory factory = WXSDKEngine.getConfig().getWebSocketAdapterFactory();
        if (factory == null) {
            report(onError, "data", "No implementation found for IWebSocketAdapter");
            return;
        }
        adapter = factory.createWebSocketAdapter();
        adapter.connect(url, protocol, new IWebSocketAdapter.EventListener() {
            @Override
            public void onOpen() {
                report(onOpen, null, null);
            }

            @Override
            public void onMessage(String data) {
                report(onMessage, "data", data);
            }

            @Override
            public void onClose(int code, String reason, boolean wasClean) {
                Map<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("reason", reason);
                map.put("wasClean", wasClean);
                if (onClose != null) {
                    onClose.invoke(map);
                }
            }

            @Override
            public void onError(String msg) {
                report(onError, "data", msg);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void send(String data) {
        if (adapter != null) {
            adapter.send(data);
        } else {
            report(onError, "data", "WebSocket is not ready");
        }
    }

    @JSMethod(uiThread = false)
    public void close(String code, String reason) {
        if (adapter != null) {
            adapter.close(code == null ? WebSocketCloseCodes.CLOSE_NORMAL.getCode() : Integer.parseInt(code), reason);
        }
    }

    @JSMethod(uiThread = false)
    public void onopen(JSCallback callback) {
        onOpen = callback;
    }

    @JSMethod(uiThread = false)
    public void onmessage(JSCallback callback) {
        onMessage = callback;
    }

    @JSMethod(uiThread = false)
    public void onclose(JSCallback callback) {
        onClose = callback;
    }

    @JSMethod(uiThread = false)
    public void onerror(JSCallback callback) {
        onError = callback;
    }

    private static void report(JSCallback callback, String key, String value) {
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            if (key != null) {
                map.put(key, value);
            }
            callback.invokeAndKeepAlive(map);
        }
    }

    @Override
    public void onActivityDestroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
