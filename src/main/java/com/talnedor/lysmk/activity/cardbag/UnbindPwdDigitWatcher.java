/*
 * Drives the six digit boxes of the unbind password dialog from a text field. beforeTextChanged
 * records the old length and onTextChanged the new one. Comparing the two, it sends what = 1
 * (digit added) or what = 2 (digit removed) with the affected box to the host handler.
 * afterTextChanged queues DelayedSendTask once the length reaches six.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.ArrayList;

class UnbindPwdDigitWatcher implements TextWatcher {
    final Dialog dialog;
    final ArrayList digitViews;
    final ActivityUnbindCardHintDialog hostActivity;
    int currentLength;
    int previousLength;

    UnbindPwdDigitWatcher(ActivityUnbindCardHintDialog hostActivity, ArrayList digitViews,
            Dialog dialog) {
        this.hostActivity = hostActivity;
        this.digitViews = digitViews;
        this.dialog = dialog;
        this.currentLength = 0;
        this.previousLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Once six digits are entered, notify the handler shortly afterwards
        if (this.currentLength == 6 && this.currentLength != this.previousLength) {
            // Because of the 50 ms delay, the what = 0 message lands after the what = 1 message
            // for the sixth box, which was sent at once.
            this.hostActivity.handler.postDelayed(new DelayedSendTask(this), 50L);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousLength = s.length();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.currentLength = s.length();
        int index;
        if (this.currentLength == 0) {
            // Empty text hides all six boxes directly (4 is View.INVISIBLE) without going through
            // the handler.
            for (index = 0; index < 6; index++) {
                ((TextView) this.digitViews.get(index)).setVisibility(4);
            }
            return;
        }
        // what = 1 when a digit was added, 2 when one was removed
        Message msg = new Message();
        if (this.previousLength < this.currentLength) {
            msg.what = 1;
            // The box touched is at index new length minus one when the text grows, and at index
            // new length when it shrinks. Typing the third digit (2 to 3) and deleting it (3 to 2)
            // both target box index 2.
            msg.obj = this.digitViews.get(this.currentLength - 1);
            this.hostActivity.handler.sendMessage(msg);
        } else if (this.previousLength > this.currentLength) {
            msg.what = 2;
            msg.obj = this.digitViews.get(this.currentLength);
            this.hostActivity.handler.sendMessage(msg);
        }
    }
}
