// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.pickers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (not served): picker.pick shows a single-choice list of the given items.
 */
public class WXPickersModule extends WXModule {

    @JSMethod
    public void pick(Map<String, Object> options, final JSCallback callback) {
        List<?> items = (List<?>) options.get("items");
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        Object index = options.get("index");
        int checked = index == null ? -1 : Integer.parseInt(String.valueOf(index));
        new AlertDialog.Builder(mWXSDKInstance.getContext())
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        answer(callback, "success", which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(callback, "cancel", -1);
                    }
                })
                .show();
    }

    private static void answer(JSCallback callback, String result, int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("data", index);
        callback.invoke(map);
    }
}
