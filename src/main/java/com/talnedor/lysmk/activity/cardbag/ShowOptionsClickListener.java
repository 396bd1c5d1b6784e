/*
 * Click handler that passes its target text view and option list to
 * ActivityAddCertCard.showProvinceSelector. Each field therefore gets its own listener instance
 * holding its own options.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;
import android.widget.TextView;

class ShowOptionsClickListener implements View.OnClickListener {

    final ActivityAddCertCard activity;
    final TextView view;
    final String[] options;

    ShowOptionsClickListener(ActivityAddCertCard activity, TextView view, String[] options) {
        this.activity = activity;
        this.view = view;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        activity.showProvinceSelector(view, options);
    }
}
