/*
 * A singleton that forwards loading-indicator requests to the host's IDialog, which initApp
 * stores. With no dialog set, every call does nothing.
 */
package com.talnedor.opensdk.manager;

import android.content.Context;

import com.talnedor.opensdk.activity.view.IDialog;

/**
 * 通过宿主的弹窗实现显示加载框
 */
public class OpenDialogManager {
    private static final OpenDialogManager instance = new OpenDialogManager();
    private IDialog dialog;

    public static OpenDialogManager getInstance() {
        return instance;
    }

    void setDialog(IDialog dialog) {
        this.dialog = dialog;
    }

    public void showLoading(Context context) {
        if (dialog != null) {
            dialog.showLoading(context, "", false);
        }
    }

    public void hideLoading(Context context) {
        // The context is ignored; hiding is the same as cancelling.
        cancelLoading();
    }

    public void cancelLoading() {
        if (dialog != null) {
            dialog.cancelLoading();
        }
    }
}
