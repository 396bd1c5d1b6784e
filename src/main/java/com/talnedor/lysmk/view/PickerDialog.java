package com.talnedor.lysmk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that holds a wheel picker, shown at the bottom of the screen.
 */
public class PickerDialog extends Dialog {

    public PickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
