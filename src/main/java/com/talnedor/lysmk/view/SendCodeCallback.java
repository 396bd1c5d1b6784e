package com.talnedor.lysmk.view;

import android.widget.Button;
import android.widget.EditText;

import com.talnedor.lysmk.model.SmsCodeReader;

/**
 * Fills the verification code read from an incoming SMS into the input and enables the
 * confirm button.
 */
class SendCodeCallback implements SmsCodeReader.CodeListener {
    final TimerButton button;
    final EditText codeEdit;
    final Button okButton;

    SendCodeCallback(TimerButton button, EditText codeEdit, Button okButton) {
        this.button = button;
        this.codeEdit = codeEdit;
        this.okButton = okButton;
    }

    @Override
    public void onCodeReceived(String code) {
        codeEdit.setText(code);
        codeEdit.setSelection(code.length());
        if (okButton != null) {
            okButton.setEnabled(true);
        }
    }
}
