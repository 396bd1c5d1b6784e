package com.fenbetor.taltalio.drawab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.taltalio.utils.DensityUtil;

/**
 * 白色圆角的对话框背景
 */
public class OneBtnDialogBgShape extends GradientDrawable {

	public OneBtnDialogBgShape(Context context) {
		setColor(Color.parseColor("#ffffff"));
		setCornerRadius(DensityUtil.dip2px(context, 8.0f));
	}
}
