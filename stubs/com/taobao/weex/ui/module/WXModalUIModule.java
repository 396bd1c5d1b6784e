// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): modal.toast/alert/confirm with Android toasts and dialogs.
 */
public class WXModalUIModule extends WXModule {

    @JSMethod
    public void toast(String param) {
        JSONObject json = JSON.parseObject(param);
        String message = json != null ? json.getString("message") : null;
        int duration = json != null && json.getIntValue("duration") > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(mWXSDKInstance.getContext(), message == null ? "" : message, duration).show();
    }

    @JSMethod
    public void alert(String param, final JSCallback callback) {
        JSONObject json = JSON.parseObject(param);
        final String ok = json.containsKey("okTitle") ? json.getString("okTitle") : "OK";
        new AlertDialog.Builder(mWXSDKInstance.getContext()).setMessage(json.getString("message")).setCancelable(false)
                .setPositiveButton(ok, answer(callback, ok)).show();
    }

    @JSMethod
    public void confirm(String param, final JSCallback callback) {
        JSONObject json = JSON.parseObject(param);
        String ok = json.containsKey("okTitle") ? json.getString("okTitle") : "OK";
        String cancel = json.containsKey("cancelTitle") ? json.getString("cancelTitle") : "Cancel";
        new AlertDialog.Builder(mWXSDKInstance.getContext()).setMessage(json.getString("message")).setCancelable(false)
                .setPositiveButton(ok, answer(callback, ok)).setNegativeButton(cancel, answer(callback, cancel)).show();
    }

    private static DialogInterface.OnClickListener answer(final JSCallback callback, final String title) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.invoke(title);
                }
            }
        };
    }
}
