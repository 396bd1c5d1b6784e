/*
 * Handles a tap on one option in the province selector. The tapped view's Integer tag is its index
 * into options. That option is shown on and tagged onto the target view, stored as the activity's
 * selectedProv, and marked selected among the views in viewMap. The selector dialog is then
 * closed.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

class OptionSelectClickListener implements View.OnClickListener {

    final ActivityAddCertCard activity;
    final TextView view;
    final String[] options;
    final ArrayMap viewMap;

    OptionSelectClickListener(ActivityAddCertCard activity, TextView view, String[] options,
            ArrayMap viewMap) {
        this.activity = activity;
        this.view = view;
        this.options = options;
        this.viewMap = viewMap;
    }

    @Override
    public void onClick(View v) {
        int id = (Integer) v.getTag();
        view.setText(options[id]);
        view.setTag(id);
        activity.selectedProv = options[id];
        for (int i = 0; i < viewMap.size(); i++) {
            // viewMap is read with the keys 0 up to its size minus one, so it must map each option
            // index to that option's view.
            TextView tv = (TextView) viewMap.get(i);
            tv.setSelected(i == id);
        }
        activity.provDialog.dismiss();
    }
}
