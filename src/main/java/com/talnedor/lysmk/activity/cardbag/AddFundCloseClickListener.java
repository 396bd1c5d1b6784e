/*
 * Closes the add-accumulation-fund screen by finishing that activity when the clicked view is
 * tapped.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

class AddFundCloseClickListener implements View.OnClickListener {

    final ActivityAddAccumulationFund fund;

    AddFundCloseClickListener(ActivityAddAccumulationFund fund) {
        this.fund = fund;
    }

    @Override
    public void onClick(View v) {
        fund.finish();
    }
}
