/*
 * Bridges the Weex WebSocket adapter interface onto an OkHttp WebSocket. Weex calls connect first,
 * which stores the listener and opens the socket asynchronously. The socket handle is captured
 * only when OkHttp reports it open, so send, close and destroy act only after that point. OkHttp
 * callbacks are turned into listener events: text messages, opens, closes and failures. Send and
 * close failures are logged and passed to the listener as errors, while destroy only logs them.
 */
package com.talnedor.opensdk.weex.adapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;

import java.io.EOFException;

import okio.Buffer;
import okio.ByteString;

public class DefaultWebSocketAdapter implements IWebSocketAdapter {

    /**
     * Set by connect and read by every OkHttp callback and by reportError; the callbacks call it
     * without a null check.
     */
    private EventListener eventListener;
    /**
     * Stays null until onOpen fires, which is what makes send report "WebSocket is not ready"
     * during the handshake.
     */
    private WebSocket ws;


    /**
     * The null check lets send and close report errors even if connect was never called.
     */
    private void reportError(String error) {
        if (eventListener != null) {
            eventListener.onError(error);
        }
    }

    @Override
    public void close(int code, String reason) {
        if (ws != null) {
            try {
                ws.close(code, reason);
            } catch (Exception e) {
                Logger.logStackTrace(e);
                reportError(e.getMessage());
            }
        }
    }

    @Override
    public void connect(String url, String protocol, EventListener listener) {
        // The listener is stored before the socket is created so that it is already set when any
        // callback arrives.
        eventListener = listener;

        // Each connect builds its own client rather than sharing one.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        // Both headers are added only when a protocol is given; with a null protocol the request
        // carries just the URL.
        if (protocol != null) {
            builder.addHeader("Sec-WebSocket-Protocol", protocol);
            builder.addHeader("Connection", "close");
        }
        builder.url(url);
        // The returned socket is not kept here; the handle arrives later through onOpen.
        client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // The third argument is always true on this path.
                eventListener.onClose(code, reason, true);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Logger.logStackTrace(t);
                // An EOFException, such as the peer dropping the stream, is reported as a normal
                // close with CLOSE_NORMAL's code and name. Every other failure becomes an error
                // event carrying the throwable's message.
                if (t instanceof EOFException) {
                    eventListener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name(), true);
                } else {
                    eventListener.onError(t.getMessage());
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                eventListener.onMessage(text);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                ws = webSocket;
                eventListener.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are not forwarded to the listener; only text frames reach Weex.
                super.onMessage(webSocket, bytes);
            }
        });
    }

    @Override
    public void destroy() {
        if (ws != null) {
            try {
                // Closes with the going-away code and swallows failures after logging, so teardown
                // never raises errors to the listener.
                ws.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }
        }
    }

    @Override
    public void send(String data) {
        if (ws != null) {
            try {
                Buffer buffer = new Buffer().writeUtf8(data);
                // The text is sent as-is.
                ws.send(data);
                buffer.flush();
                buffer.close();
            } catch (Exception e) {
                Logger.logStackTrace(e);
                reportError(e.getMessage());
            }
        } else {
            reportError("WebSocket is not ready");
        }
    }

}
