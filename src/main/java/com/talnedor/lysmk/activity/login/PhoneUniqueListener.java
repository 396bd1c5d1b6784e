/*
 * Handles the phone-uniqueness reply for step one. A flag of "0" clears the field and shows a
 * toast; any other flag marks the number accepted, sends the SMS request, disables the get-code
 * button and starts the countdown.
 */
package com.talnedor.lysmk.activity.login;

import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;

class PhoneUniqueListener extends RequestListener<UniqueConfirmAction.Response> {
    final RegisterStepOneActivity activity;

    PhoneUniqueListener(RegisterStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UniqueConfirmAction.Response response) {
        // 是否成功
        if (TextUtils.equals(response.flag, "0")) {

            // Clearing the field fires PhoneInputSubscriber, which disables the get-code button
            // for the empty number. A null flag is not equal to "0" and takes the accept branch.
            activity.phoneEditText.setText("");
            activity.phoneRegistered = false;
            activity.showToast(R.string.phone_register);
        } else { // 成功，请求短信验证码
            activity.phoneRegistered = true;
            activity.requestSmsCode();
            activity.getCodeButton.setEnabled(false);
            activity.countDownTimer.start();
        }
    }
}
