/*
 * Runs unbind-dialog actions on the handler's thread, picked by msg.what, with msg.obj holding the
 * object the action works on. Code 0 starts the unbinding on the hint dialog and dismisses a
 * Dialog, while codes 1 and 2 show or hide a View. Senders must pair each code with an obj of the
 * matching type, or the cast fails.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 解绑操作结果处理器
 */
class UnbindCardHandler extends Handler {

    final ActivityUnbindCardHintDialog dialog;

    UnbindCardHandler(ActivityUnbindCardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // unbindBankCard is called before the confirmation dialog is dismissed.
                dialog.unbindBankCard();  // 销毁确认框，发送结果
                ((Dialog) msg.obj).dismiss();
                break;
            case 1:
                View barrier = (View) msg.obj;
                barrier.setVisibility(View.VISIBLE);
                break;
            case 2:
                View barrier1 = (View) msg.obj;
                // INVISIBLE hides the view but keeps its space in the layout.
                barrier1.setVisibility(View.INVISIBLE);
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
