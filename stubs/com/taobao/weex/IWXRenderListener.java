// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex;

import android.view.View;

/**
 * Stand-in for the Weex SDK (not served): render callbacks of a WXSDKInstance.
 */
public interface IWXRenderListener {

    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
