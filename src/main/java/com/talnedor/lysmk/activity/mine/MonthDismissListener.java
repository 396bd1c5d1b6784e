/*
 * When the popup it is attached to closes, turns the month arrow back from 180 to 0 degrees over
 * 300, hides the shared background view and resets the month label to the grey colour.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.widget.PopupWindow;

import com.talnedor.lysmk.R;

class MonthDismissListener implements PopupWindow.OnDismissListener {

	final ActivityOrderManage orderManage;

	MonthDismissListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void onDismiss() {
		orderManage.monthChoiceArrow.startAnimation(orderManage
				.createRotateAnimation(180.0F, 0.0F, 300));
		orderManage.background.setVisibility(View.GONE);
		orderManage.monthChoiceText.setTextColor(orderManage.getResources()
				.getColor(R.color.gray_line_7E899A));
	}
}
