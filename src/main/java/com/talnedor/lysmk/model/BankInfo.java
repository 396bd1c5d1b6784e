package com.talnedor.lysmk.model;

import com.talnedor.lysmk.R;

/**
 * Pictures shown for a bank card of a bank: the coloured logo and the card background. Every
 * bank code gets one; the app has no pictures of its own per bank, so all use the default ones.
 */
public class BankInfo {
    public final String bankCode;
    public final int colorIconResId;
    public final int detailBgResId;

    private BankInfo(String bankCode, int colorIconResId, int detailBgResId) {
        this.bankCode = bankCode;
        this.colorIconResId = colorIconResId;
        this.detailBgResId = detailBgResId;
    }

    public static BankInfo getBank(String bankCode) {
        return new BankInfo(bankCode, R.drawable.bank_default, R.drawable.bank_card_bg_default);
    }
}
