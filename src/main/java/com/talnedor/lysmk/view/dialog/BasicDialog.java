package com.talnedor.lysmk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talnedor.lysmk.R;

/**
 * Dialog around a prepared view. The button tagged "btn_confirmed" closes it and runs the confirm
 * action; cancelling (back key) runs the cancel action. Either action may be null.
 */
public class BasicDialog extends Dialog {

    public BasicDialog(Context context, View mainView, final Runnable cancelAction, final Runnable confirmAction) {
        super(context, R.style.POSPassportDialog);
        setContentView(mainView);
        View confirm = mainView.findViewWithTag("btn_confirmed");
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (confirmAction != null) {
                        confirmAction.run();
                    }
                }
            });
        }
        if (cancelAction != null) {
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelAction.run();
                }
            });
        }
    }

    /** Sizes the shown dialog to four fifths of the screen width. */
    public void refresh() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
