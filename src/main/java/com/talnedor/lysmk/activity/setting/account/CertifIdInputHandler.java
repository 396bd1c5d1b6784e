package com.talnedor.lysmk.activity.setting.account;

import rx.functions.Action1;

class CertifIdInputHandler implements Action1<com.jakewharton.rxbinding.b.b_2> {

    final BankAccountCertificationActivity activity;

    CertifIdInputHandler(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Trimmed before storing, so input of only spaces is stored as empty. Then the submit state is
     * refreshed.
     */
    @Override
    public void call(com.jakewharton.rxbinding.b.b_2 event) {
        activity.certifId = event.b().toString().trim();
        activity.updateSubmitState();
    }
}
