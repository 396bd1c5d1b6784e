package com.talnedor.opensdk.weex.module;

import com.taobao.weex.appfram.websocket.WebSocketModule;

/**
 * @see com.taobao.weex.appfram.websocket.WebSocketModule
 */

public class UmsWebSocketModule extends WebSocketModule {

}
