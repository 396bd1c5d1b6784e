/*
 * Dialog button handler that starts RealNameCertificationActivity from the stored activity. It
 * passes PackAuthChecker.loginRequestCode under the extra "key_dynamic_click_success". The dialog
 * and button arguments are not read.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.activity.setting.account.RealNameCertificationActivity;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;

final class RealNameDialogListener implements android.content.DialogInterface.OnClickListener {

    RealNameDialogListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogface, int i) {
        Intent intent = (new Intent(activity, RealNameCertificationActivity.class)).putExtra("key_dynamic_click_success", PackAuthChecker.loginRequestCode);
        Activity activity = this.activity;
        activity.startActivity(intent);
    }

    final Activity activity;
}
