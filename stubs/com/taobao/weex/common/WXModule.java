// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex SDK (not served): base of the modules whose @JSMethod methods the bridge calls.
 * The instance hands its activity's results and lifecycle on to its modules.
 */
public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
    }
}
