/*
 * Adds nothing beyond Dialog except a required theme resource id passed on to the superclass.
 */
package com.taltalio.medicare.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 医保SDK对话框的基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
