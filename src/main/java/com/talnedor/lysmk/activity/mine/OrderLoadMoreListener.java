/*
 * Requests the next page of orders when the list asks for more, but only while filterShown is
 * true. It shows the loading footer and pre-increments pageNo, and OrderListListener steps pageNo
 * back if the request fails.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;

import com.talnedor.lysmk.view.RefreshableListView;

class OrderLoadMoreListener implements RefreshableListView.OnLoadMoreListener {

	final ActivityOrderManage orderManage;

	OrderLoadMoreListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void onLoadMore() {
		// set footer view as loading
		if (orderManage.filterShown) {
			orderManage.loadMoreLayout.setVisibility(View.VISIBLE);
			orderManage.doRequestOrders(orderManage.buildOrderParams(++orderManage.pageNo,
					orderManage.selectedBillType,
					orderManage.createDateFrom, orderManage.createDateTo));
		}
	}
}
