// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * Stand-in for the Weex SDK (not served): the adapters handed to WXSDKEngine.initialize; only the JS
 * exception adapter is kept, as nothing loads images or opens WebSockets.
 */
public class InitConfig {
    private IWXJSExceptionAdapter jsExceptionAdapter;

    public IWXJSExceptionAdapter getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
