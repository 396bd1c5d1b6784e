/*
 * Ends the flow of OSignActivateActivity when the com.dorsaza.osign.signed broadcast arrives. It
 * returns RESULT_OK with the signed flag plus the agreement URL, contract number, sign type and
 * notice status from the store manager, then closes the activity.
 */
package com.dorsaza.openaccount.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsaza.openaccount.Base.OSignAppManager;
import com.dorsaza.openaccount.config.ParamKeys;

class SignedReceiver extends BroadcastReceiver {
    final OSignActivateActivity activity;

    SignedReceiver(OSignActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.dorsaza.osign.signed")) {
            Intent i = new Intent();
            i.putExtra(ParamKeys.isSignedKey, true);
            // These are the values OSignSignNameActivity.onSuccess stores; sign type and notice
            // status keep their earlier values if that response lacked them.
            i.putExtra(ParamKeys.pdfUrlKey, OSignAppManager.getInstance().getStoreManager().getAgreementUrl());
            i.putExtra(ParamKeys.contractNoKey, OSignAppManager.getInstance().getStoreManager().getContractNo());
            i.putExtra(ParamKeys.signTypeKey, OSignAppManager.getInstance().getStoreManager().getSignType());
            i.putExtra(ParamKeys.noticeStatusKey, OSignAppManager.getInstance().getStoreManager().getNoticeStatue());
            activity.setResult(Activity.RESULT_OK, i);
            activity.closeWithAnimation();
        }
    }
}
