/*
 * A click listener bound to one EditText. It empties that field's text whenever a view it is
 * attached to is clicked.
 */
package com.dorsaza.openaccount.binding;

import android.view.View;
import android.widget.EditText;

final class ClearTextOnClickListener implements View.OnClickListener {

    final EditText editText;

    ClearTextOnClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.setText("");
    }

}
