/*
 * Restarts the order list on pull-to-refresh: it shows the loading footer and resets pageNo to 1.
 * It sets pendingLoad so OrderListListener drops the old orders only once the new page arrives,
 * then requests with the current bill type and month range.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;

import com.talnedor.lysmk.view.RefreshableListView;

class OrderRefreshListener implements RefreshableListView.OnRefreshListener {

	final ActivityOrderManage orderManage;

	OrderRefreshListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void onRefresh() {
		orderManage.loadMoreLayout.setVisibility(View.VISIBLE);
		orderManage.pageNo = 1;
		orderManage.pendingLoad = true;
		orderManage.setFooterVisibility("0");
		orderManage.doRequestOrders(orderManage.buildOrderParams(orderManage.pageNo,
				orderManage.selectedBillType,
				orderManage.createDateFrom, orderManage.createDateTo));
	}
}
