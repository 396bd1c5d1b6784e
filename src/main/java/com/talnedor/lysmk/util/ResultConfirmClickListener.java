/*
 * On click, sends result[0] under the key info, with true, through the module's callByResult to
 * the JS callback, then dismisses the picker. It sends whatever result[0] holds at that moment,
 * null included.
 */
package com.talnedor.lysmk.util;

import android.view.View;

import com.talnedor.lysmk.view.PickerDialog;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

final class ResultConfirmClickListener implements View.OnClickListener {
    final String[] result;
    final UmsXmsmkModule module;
    final JSCallback callback;
    final PickerDialog dialog;

    ResultConfirmClickListener(String[] result, UmsXmsmkModule module, JSCallback callback, PickerDialog dialog){
        this.result = result;
        this.module = module;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("info", result[0]);
        module.callByResult(true, map, callback);
        dialog.dismiss();
    }
}
