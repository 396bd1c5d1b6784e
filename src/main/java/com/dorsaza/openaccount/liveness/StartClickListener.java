/*
 * Click handler holding a SampleStartActivity whose onClick does nothing, so any click routed to
 * it has no effect.
 */
package com.dorsaza.openaccount.liveness;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final SampleStartActivity activity;

    StartClickListener(SampleStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
