/*
 * Implements the SDK dialog interface for the dynamic pages. Hints, loading spinners and
 * multi-button dialogs are forwarded to DialogUtils. Selection lists are built here as a
 * single-choice AlertDialog, and DialogSelectClickListener carries the tapped row back to the web
 * side.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.opensdk.activity.view.IDialog;
import com.talnedor.opensdk.load.view.AbsBizWebView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内部使用的dialog弹窗
 */
class DialogDelegate implements IDialog {

    final UmsOpenManager bizContext;

    DialogDelegate(UmsOpenManager bizContext) {
        this.bizContext = bizContext;
    }

    @Override
    public void showInputPinDialog(Context context, String mainTitle, String secondTitle, String leftButtonName, String rightButtonName, String buttonForgetPin, String pin, AbsBizWebView.DialogCallback callback) {
    }

    @Override
    public void showHint(Context context, String message) {
        DialogUtils.showToast(context, message);
    }

    @Override
    public void showLoading(Context context, String text, boolean cancelable) {
        DialogUtils.showLoadingDialog(context, text, cancelable);
    }

    @Override
    public void cancelLoading() {
        DialogUtils.dismissLoadingDialog();
    }

    @Override
    public void showDialogWithTitle(Context context, boolean cancelable, String title, String message, String[] buttons, AtomicInteger buttonSelected, Runnable runnable) {
        DialogUtils.showMultiButtonDialog(context, cancelable, title, message, buttons, buttonSelected, runnable);
    }

    @Override
    public void showSelect(Context context, View anchor, String[] options, int selectedIndex, AbsBizWebView.CallWeb call) {
        // Any negative index becomes -1, which AlertDialog treats as no item checked; e.g. -5
        // becomes -1, while 2 stays 2 and checks the third option.
        int select = selectedIndex < 0 ? -1 : selectedIndex;
        // 显示单选弹窗
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(options, select, new DialogSelectClickListener(this, call)).show();
    }
}
