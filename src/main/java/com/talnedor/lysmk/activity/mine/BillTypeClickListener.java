/*
 * Handles a tap on a row of ActivityOrderManage's bill-type popup: it makes that row the only
 * checked one and stores its type as the current filter. It then empties the order list and
 * requests page 1 with the current date range before closing the popup.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.talnedor.lysmk.net.action.GetBillTypeAction;

class BillTypeClickListener implements AdapterView.OnItemClickListener {

	final ActivityOrderManage orderManage;

	BillTypeClickListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null entry at the tapped position leaves the checks, the filter, the list and the
		// popup untouched.
		if (orderManage.billTypes.get(position) == null) {
			return;
		}
		// Clearing every flag first keeps billTypeChecked single-choice, so the adapter draws one
		// checked row.
		for (int i = 0; i < orderManage.billTypeChecked.length; i++) {
			orderManage.billTypeChecked[i] = false;
		}
		orderManage.billTypeChecked[position] = true;
		orderManage.billTypeAdapter.notifyDataSetChanged();
		orderManage.orderListView.setVisibility(View.INVISIBLE);
		orderManage.selectedBillType = (GetBillTypeAction.Response.DictQueryBillItem) orderManage.billTypes.get(position);
		orderManage.pageNo = 1;
		orderManage.orders.clear();
		orderManage.orderAdapter.updateData(orderManage.orders);
		orderManage.orderAdapter.notifyDataSetChanged();
		orderManage.loadMoreLayout.setVisibility(View.GONE);
		orderManage.doRequestOrders(orderManage.buildOrderParams(orderManage.pageNo,
				orderManage.selectedBillType, orderManage.createDateFrom, orderManage.createDateTo));
		orderManage.billTypePopup.dismiss();

	}
}
