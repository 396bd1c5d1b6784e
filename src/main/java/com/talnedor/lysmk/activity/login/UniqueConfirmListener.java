/*
 * Handles the server answer to register step two's certificate ID uniqueness check.
 */
package com.talnedor.lysmk.activity.login;

import android.content.Intent;
import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;

class UniqueConfirmListener extends RequestListener<UniqueConfirmAction.Response>
{
    final RegisterStepTwoActivity activity;
    UniqueConfirmListener(RegisterStepTwoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(UniqueConfirmAction.Response response) {
        // A flag of "0" clears the field, and through its subscriber this also empties certId and
        // disables the next button. Any other flag, null included, goes on to step three.
        if (TextUtils.equals(response.flag, "0"))
        {
            activity.certIdEditText.setText("");
            activity.showToast(R.string.certif_id_register);
            
        }
        else
        {
            final Intent intent = new Intent();
            intent.setClass(activity, RegisterStepThreeActivity.class);
            // Started for a result, with request code 0. Step two relays an OK result up and then
            // finishes.
            activity.startActivityForResult(intent, 0);
        }
    }
}
