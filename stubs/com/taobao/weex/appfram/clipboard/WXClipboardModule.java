// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (not served): plain-text clipboard access for the pages.
 */
public class WXClipboardModule extends WXModule {

    private ClipboardManager clipboard() {
        return (ClipboardManager) mWXSDKInstance.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @JSMethod
    public void setString(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("WEEX_CLIP_KEY_MAIN", text));
    }

    @JSMethod
    public void getString(JSCallback callback) {
        ClipData clip = clipboard().getPrimaryClip();
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        Map<String, Object> map = new HashMap<>();
        map.put("result", text != null ? "success" : "failed");
        map.put("data", text != null ? text.toString() : "");
        callback.invoke(map);
    }
}
