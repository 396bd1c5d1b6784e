/*
 * Reacts to each change in step one's phone field. It stores the number without spaces, drops the
 * accepted state when the number changes, enables the get-code button only for a well-formed
 * number, and refreshes the Next button.
 */
package com.talnedor.lysmk.activity.login;

import rx.functions.Action1;

class PhoneInputSubscriber implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
    final RegisterStepOneActivity activity;

    PhoneInputSubscriber(RegisterStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
        String inputedPhone = event.text().toString().trim();
        //手机格式化
        String formattedPhone = inputedPhone.replaceAll(" ", "");
        // Typing the same digits again keeps phoneRegistered, so edits that only add or remove
        // spaces don't force a new server check.
        if (!formattedPhone.equals(activity.phoneNumber)) {
            activity.phoneRegistered = false;
        }
        // Trimming and space removal happen before the check below, so spaced input still matches
        // 1 followed by ten digits.
        activity.phoneNumber = formattedPhone;
        // 界面输入框变化维护按钮状态
        if (activity.phoneNumber.matches("^1\\d{10}$")) {
            activity.getCodeButton.setEnabled(true);
        } else {
            activity.getCodeButton.setEnabled(false);
        }
        activity.updateNextButtonState();
    }
}
