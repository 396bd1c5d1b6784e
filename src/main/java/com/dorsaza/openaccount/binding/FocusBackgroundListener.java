/*
 * Colors an indicator view as focus moves: skyblue while the bound EditText holds focus, gray3 in
 * every other case.
 */
package com.dorsaza.openaccount.binding;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorsaza.openaccount.R;

final class FocusBackgroundListener implements View.OnFocusChangeListener {

    final EditText editText;
    final View indicatorView;
    final Activity activity;

    FocusBackgroundListener(EditText editText, View indicatorView, Activity activity) {
        this.editText = editText;
        this.indicatorView = indicatorView;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean changed) {
        // changed is the platform's gained-focus flag. Losing focus, or an event from a different
        // view, falls to the else branch.
        if (view == editText && changed) {
            indicatorView.setBackgroundColor(activity.getResources().getColor(R.color.skyblue));
        } else {
            indicatorView.setBackgroundColor(activity.getResources().getColor(R.color.gray3));
        }
    }

}
