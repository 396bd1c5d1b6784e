/*
 * Merges a page of orders from a list reply into ActivityOrderManage's orders, then shows either
 * the list or the empty layout, refreshes the adapter and ends any running pull-to-refresh. A
 * first page after a refresh or a month change replaces the old orders; later pages are appended.
 * Both success and error hide the load-more footer and set requesting back to false.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetOrderListAction;

import java.util.ArrayList;

class OrderListListener extends RequestListener<GetOrderListAction.Response> {

	final ActivityOrderManage orderManage;

	OrderListListener(ActivityOrderManage orderManage) {
		this.orderManage = orderManage;
	}

	@Override
	public void onSuccess(GetOrderListAction.Response response) {
		// pendingLoad marks a first page after a refresh or a month change, so the previous
		// results are cleared only when the new data arrives, not when the request is sent.
		if (orderManage.pendingLoad) {
			orderManage.orders.clear();
			orderManage.pendingLoad = false;
			orderManage.firstLoad = false;
		}
		ArrayList<GetOrderListAction.Response.ResultSetBean> orderElements = response.detail;
		// Example: page 3 comes back empty while two earlier pages are shown, so the list stays
		// and only the end-of-list toast appears; clearing filterShown stops OrderLoadMoreListener
		// from asking for more.
		if ((orderElements != null && orderElements.size() > 0)
				|| orderManage.orders.size() > 0) {
			if (orderElements != null && orderElements.size() != 0) {
				if (response.detail.size() > 0) {
					orderManage.setFooterVisibility("1");
					orderManage.orders.addAll(response.detail);
				}
			} else {
				orderManage.showToast("没有更多的账单了！");
				orderManage.filterShown = false;
			}
			if (orderManage.orders.size() > 0) {
				orderManage.emptyLayout.setVisibility(View.GONE);
				orderManage.orderListView.setVisibility(View.VISIBLE);
			} else {
				orderManage.emptyLayout.setVisibility(View.VISIBLE);
				orderManage.orderListView.setVisibility(View.GONE);
			}
			orderManage.orderAdapter.updateData(orderManage.orders);
			orderManage.orderAdapter.notifyDataSetChanged();
			if (orderManage.orderListView.isRunningState()) {
				orderManage.orderListView.onRefreshComplete();
			}
			if (orderManage.firstLoad) {
				orderManage.firstLoad = false;
			}
		} else
		// orders.size() = 0 means no data should show, not a load_more
		{
			// Reached only when there is nothing to show at all, so the empty layout takes the
			// list's place.
			if (orderElements == null || orderElements.size() == 0) {
				orderManage.emptyLayout.setVisibility(View.VISIBLE);
				orderManage.orderListView.setVisibility(View.GONE);
			} else {
				orderManage.firstLoad = true;
				orderManage.filterShown = true;
				orderManage.showToast(response.errMsg);
			}
		}
		orderManage.loadMoreLayout.setVisibility(View.GONE);
		orderManage.requesting = false;
	}

	@Override
	public void onError(RequestError errorResponse) {
		super.onError(errorResponse);
		// Setting filterShown back to true lets a later load-more try again after a failure, and
		// going back a page lets it ask for the page that failed.
		if (orderManage.pageNo > 1) orderManage.pageNo--;
		orderManage.firstLoad = true;
		orderManage.filterShown = true;
		if (orderManage.orderListView.isRunningState()) {
			orderManage.orderListView.onRefreshComplete();
		}
		orderManage.loadMoreLayout.setVisibility(View.GONE);
		orderManage.requesting = false;
	}
}
