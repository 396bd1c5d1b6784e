/*
 * Reacts to each new card-number text. It writes the selected province prefix plus the upper-cased
 * text into the input and fills the display boxes one character each. It then lets the activity
 * recheck the next button.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.text.TextUtils;
import android.widget.TextView;

import com.talnedor.lysmk.view.ClearEditText;

import java.util.ArrayList;

import rx.functions.Action1;

class CardNumberTextAction implements Action1<CharSequence> {

    final ActivityAddCertCard activity;
    final ClearEditText input;
    final ArrayList views;

    CardNumberTextAction(ActivityAddCertCard activity,
            ClearEditText input,
            ArrayList views) {
        this.activity = activity;
        this.input = input;
        this.views = views;
    }

    @Override
    public void call(CharSequence text) {
        input.setText(activity.selectedProv + text.toString().toUpperCase());
        for (int i = 0; i < views.size(); i++) {
            TextView view = (TextView) views.get(i);
            // Boxes past the end of the text are cleared. For example, with text "ab1" and six
            // boxes, boxes 0 to 2 show A, B and 1, and boxes 3 to 5 are empty.
            if (!TextUtils.isEmpty(text) && i < text.length()) {
                view.setText(String.valueOf(text.charAt(i)).toUpperCase());
            } else {
                view.setText("");
            }
        }
        activity.updateNextButton();
    }
}
