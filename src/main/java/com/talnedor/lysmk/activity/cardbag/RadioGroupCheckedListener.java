/*
 * Links a radio group to a config field. The checked button's String tag becomes the input text.
 * Each child of layout stays visible only when the radio child at the same index in group carries
 * that tag.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnedor.lysmk.view.ClearEditText;

class RadioGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ActivityAddCertCard activity;
    final ClearEditText input;
    final LinearLayout layout;
    final RadioGroup group;

    RadioGroupCheckedListener(ActivityAddCertCard activity,
            ClearEditText input,
            LinearLayout layout, RadioGroup group) {
        this.activity = activity;
        this.input = input;
        this.layout = layout;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        String checked = (String) button.getTag();
        input.setText(checked);
        // Children are matched by index, so group needs at least as many children as layout. For
        // example, checking the second of three buttons shows only layout child 1, and the other
        // two become INVISIBLE but still take up space.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            view.setVisibility(this.group.getChildAt(i).getTag()
                    .equals(checked) ? View.VISIBLE : View.INVISIBLE);
        }
        activity.updateNextButton();
    }
}
