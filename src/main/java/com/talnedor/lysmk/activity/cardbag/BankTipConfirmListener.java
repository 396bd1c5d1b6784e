/*
 * Handles the confirm button of the tip dialog shown before the bank card update screen: it
 * records that the tip was accepted, then opens the update screen.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.DialogInterface;

import com.talnedor.lysmk.util.PreferenceUtils;

/**
 * 银行卡跳转「修改银行卡」界面时提示框的回调监听
 */
class BankTipConfirmListener implements DialogInterface.OnClickListener {

    final ActivityBankCardDetail detail;

    BankTipConfirmListener(ActivityBankCardDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is saved before openUpdateCard runs, so it is already stored when the update
        // screen starts.
        PreferenceUtils.putBoolean(detail, "key_bank_info_update_tip", true);
        detail.openUpdateCard();
    }
}
