/*
 * Closes the given picker dialog whenever its view is clicked, without reporting any result.
 */
package com.talnedor.lysmk.util;

import android.view.View;

import com.talnedor.lysmk.view.PickerDialog;

final class DismissClickListener implements View.OnClickListener {
    final PickerDialog dialog;

    DismissClickListener(PickerDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
