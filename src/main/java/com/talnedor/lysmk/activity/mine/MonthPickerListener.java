/*
 * Applies the date given to it: it closes the date popup, turns the date into a whole-month range
 * in createDateFrom and createDateTo, updates the month label, then requests page 1 of orders.
 * When isFilterReset() is true, the range is not recomputed here and the label shows a fixed
 * all-months text; the reset flag is cleared at the end.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;

import com.talnedor.lysmk.R;

import java.util.Calendar;
import java.util.Date;

class MonthPickerListener implements com.bigkoo.pickerview.d.e {

	final ActivityOrderManage orderManage;

	MonthPickerListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void a(Date date, View v) {
		orderManage.datePopup.dismiss();
		orderManage.selectedDate.setTime(date);
		orderManage.monthChoiceText.setTextColor(orderManage.getResources()
				.getColor(R.color.gray_line_7E899A));
		if (!orderManage.isFilterReset()) {
			String yearNumber = String.valueOf(orderManage.selectedDate
					.get(Calendar.YEAR));

			int monthNumberInt = orderManage.selectedDate.get(Calendar.MONTH);
			// Calendar.MONTH counts from 0, so index 2 becomes 3 and is then padded to "03".
			monthNumberInt += 1;
			String monthNumber = String.valueOf(monthNumberInt);
			if (monthNumberInt < 10) {
				monthNumber = "0" + monthNumber;
			}

			orderManage.selectedDate.set(Calendar.DAY_OF_MONTH,
					orderManage.selectedDate.getActualMinimum(Calendar.DATE));

			int day = orderManage.selectedDate.get(Calendar.DAY_OF_MONTH);
			String dayStr = String.valueOf(day);
			if (day < 10) {
				dayStr = "0" + dayStr;
			}
			orderManage.createDateFrom = yearNumber + monthNumber + dayStr;

			// The last day of any month is at least 28, so it is already two digits and needs no
			// padding, as in a range ending with "31".
			orderManage.selectedDate.set(Calendar.DAY_OF_MONTH,
					orderManage.selectedDate.getActualMaximum(Calendar.DATE));
			String toDay = String
					.valueOf(orderManage.selectedDate.get(Calendar.DATE));
			orderManage.createDateTo = yearNumber + monthNumber + toDay;
			orderManage.monthChoiceText.setText(orderManage.selectedDate
					.get(Calendar.YEAR)
					+ "-"
					+ String.valueOf(orderManage.selectedDate
							.get(Calendar.MONTH) + 1));

		} else {
			orderManage.monthChoiceText.setText("全部月份");
		}
		orderManage.pageNo = 1;
		orderManage.pendingLoad = true;
		orderManage.doRequestOrders(orderManage.buildOrderParams(orderManage.pageNo,
				orderManage.selectedBillType,
				orderManage.createDateFrom, orderManage.createDateTo));
		orderManage.setFilterReset(false);

	}
}
