/*
 * Continues the level "0" chain after the ID uniqueness check. Flag "0" shows a toast and stops,
 * and any other flag, null included, calls queryBankCardInfo.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;

/**
 * 身份证唯一性验证
 */
class UniqueConfirmListener extends RequestListener<UniqueConfirmAction.Response> {

    final RealNameCertificationActivity activity;

    UniqueConfirmListener(RealNameCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UniqueConfirmAction.Response response) {

        if (TextUtils.equals(response.flag, "0")) {
            activity.showToast(R.string.certif_id_register);
            return;
        }
        // The card query starts only once the ID check has passed.
        activity.queryBankCardInfo();
    }
}
