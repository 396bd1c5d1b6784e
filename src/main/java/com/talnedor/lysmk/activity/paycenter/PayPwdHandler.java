/*
 * Runs the password screen's UI messages. For what 1 and 2 it shows or hides the digit view passed
 * in obj. For what 0, sent once six digits are in, it decides from pwd.pageFrom what to do with
 * the password.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnedor.lysmk.activity.qrcode.PayCodeActivity;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;

class PayPwdHandler extends Handler {
    final ActivityInputPayPwd pwd;
    PayPwdHandler(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // From the pay code screen the payment is confirmed. From UmsXmsmkModule the hashed
            // password goes back in the "data" extra with RESULT_OK. From anywhere else, including
            // a null pageFrom, the location check and payment run.
            if (!CommonUtils2.isNullString(pwd.pageFrom) && PayCodeActivity.class.getSimpleName().equals(pwd.pageFrom)) {
                pwd.submitPaymentConfirm();
            } else if (!CommonUtils2.isNullString(pwd.pageFrom) && UmsXmsmkModule.class.getSimpleName().equals(pwd.pageFrom)) {
                Intent intent = new Intent();
                intent.putExtra("data", CryptoUtils.encryptHashed(pwd.payPasswordInput.
                        getText().toString().trim()));
                pwd.setResult(Activity.RESULT_OK, intent);
                pwd.finish();
            }
            else {
                pwd.checkLocationAndPay();
            }
        } else if (msg.what == 1) {
            View v = (View) msg.obj;
            v.setVisibility(View.VISIBLE);
        } else if (msg.what == 2) {
            View v = (View) msg.obj;
            // INVISIBLE keeps the view's space, so the remaining digits do not shift.
            v.setVisibility(View.INVISIBLE);
        }
    }
}
