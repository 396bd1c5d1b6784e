package com.fenbetor.taltalio.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 收银台对话框的基类
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
