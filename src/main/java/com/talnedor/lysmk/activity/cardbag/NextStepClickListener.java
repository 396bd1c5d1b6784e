/*
 * On click, opens the expiry date picker through the host activity's showDatePicker and checks no
 * input itself.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

class NextStepClickListener implements View.OnClickListener {
    final ActivityAddBankCardGuide2 activity;

    NextStepClickListener(ActivityAddBankCardGuide2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDatePicker();
    }
}
