// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

/**
 * Stand-in for the Weex SDK (not served): receives JS-side failures.
 */
public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
