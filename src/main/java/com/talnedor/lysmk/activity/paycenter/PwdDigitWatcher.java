/*
 * Shows one view per typed password digit and triggers submission at six digits. The field length
 * before and after each edit decides whether a digit view is shown or hidden through pwd.handler.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

class PwdDigitWatcher implements TextWatcher {
    final ActivityInputPayPwd pwd;
    /**
     * Six TextViews, read by index and cast, one for each digit position.
     */
    final ArrayList digitViews;
    int length;
    int prevLength;

    PwdDigitWatcher(ActivityInputPayPwd pwd, ArrayList digitViews) {
        this.pwd = pwd;
        this.digitViews = digitViews;
        length = 0;
        prevLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires only on the edit that reaches six from another length. It posts with a 50 ms delay
        // so the message showing the sixth digit is queued ahead of the submit message.
        if (length == 6 && length != prevLength) {
            pwd.handler.postDelayed(new PwdSubmitRunnable(this), 50);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        prevLength = s.length();
    }

    @Override
    @SuppressLint("NewApi")
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        length = s.length();
        // An empty field, for example after the password is cleared, hides all six views at once.
        if (length == 0) {
            for (int i = 0; i < 6; i++) {
                ((TextView) digitViews.get(i)).setVisibility(View.INVISIBLE);
            }
        } else {
            Message msg = new Message();
            // Typing the third digit gives length 3 and shows index 2; deleting it gives length 2
            // and hides index 2.
            if (prevLength < length) {
                // 输入了新的数字
                msg.what = 1;
                msg.obj = digitViews.get(length - 1);
                pwd.handler.sendMessage(msg);
            } else if (prevLength > length) {
                // 退格
                msg.what = 2;
                msg.obj = digitViews.get(length);
                pwd.handler.sendMessage(msg);
            }
        }
    }
}
