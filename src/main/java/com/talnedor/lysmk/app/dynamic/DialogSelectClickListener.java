/*
 * Click handler for the single-choice list built by DialogDelegate.showSelect; it closes the
 * dialog and reports the tapped row index to the web side.
 */
package com.talnedor.lysmk.app.dynamic;

import android.content.DialogInterface;

import com.talnedor.opensdk.load.view.AbsBizWebView;

/**
 * 单选弹窗点击监听器
 */
class DialogSelectClickListener implements DialogInterface.OnClickListener {

    final DialogDelegate owner;
    final AbsBizWebView.CallWeb callWeb;

    DialogSelectClickListener(DialogDelegate owner, AbsBizWebView.CallWeb callWeb) {
        this.owner = owner;
        this.callWeb = callWeb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the list closes before the web side runs its callback.
        dialog.dismiss();
        callWeb.onCallWeb(which);
    }
}
