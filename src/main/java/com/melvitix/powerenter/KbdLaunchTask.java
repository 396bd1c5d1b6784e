/*
 * Opens the keyboard for a PEEditText: it optionally wipes the native input first, refreshes the
 * field, then starts PEKbdActivity with the edit text's attribute bundle.
 */
package com.melvitix.powerenter;

import android.content.Intent;

class KbdLaunchTask implements Runnable {
    final PEEditText editText;
    KbdLaunchTask(PEEditText editText) {
        this.editText = editText;
    }
    @Override
    public void run() {
        if (editText.clearWhenOpenKbd) {
            // 清空jni层数据
            editText.nativeLib.clear();
        }
        // 刷新输入框长度
        editText.refreshMask();
        Intent intent = new Intent(editText.Pecontext, PEKbdActivity.class);
        intent.putExtras(editText.createKbdAttrSet());
        editText.Pecontext.startActivity(intent);
    }
}
