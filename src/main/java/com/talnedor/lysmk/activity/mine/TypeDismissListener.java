/*
 * When the popup it is attached to closes, turns the title arrow back from 180 to 0 degrees over
 * 300, hides the shared background view and resets the title text to the grey colour, the same
 * steps MonthDismissListener takes for the month controls.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.widget.PopupWindow;

import com.talnedor.lysmk.R;

class TypeDismissListener implements PopupWindow.OnDismissListener {

	final ActivityOrderManage orderManage;

	TypeDismissListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void onDismiss() {
		orderManage.titleDownArrow.startAnimation(orderManage
				.createRotateAnimation(180.0F, 0.0F, 300));
		orderManage.background.setVisibility(View.GONE);
		orderManage.titleText.setTextColor(orderManage.getResources().getColor(
				R.color.gray_line_7E899A));

	}
}
