/*
 * Shows paged cost records for a date range, choosing one of three query actions by the billType
 * extra. onCreate reads the extras, builds the list and adapter, then requests page 1. Each
 * request asks for 10 rows and hands its response to a listener that is given this activity and
 * the isLoadMore flag. Records build up in resultList, which ResultAdapter draws, with pageNo and
 * hasMoreData as package-private paging state beside it.
 */
package com.talnedor.lysmk.activity.function.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmDoorCostListQAction;
import com.talnedor.lysmk.net.action.XmDrugstoreCostListQAction;
import com.talnedor.lysmk.net.action.XmHospitalCostListQAction;
import com.talnedor.lysmk.view.PullToRefreshLayout;
import com.talnedor.lysmk.view.refresh.PullableListView;

import java.util.ArrayList;

/**
 * 历史交易查询结果
 */
public class HistoryResultActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {

	private PullToRefreshLayout refreshLayout;
	private String dateFrom, dateTo, billType;
	/**
	 * Backing list for ResultAdapter, shared by all three bill types under the hospital Detail
	 * type; being final and initialised here, it is never null.
	 */
	final ArrayList<XmHospitalCostListQAction.Response.Detail> resultList = new ArrayList<>();

	ResultAdapter adapter;

	/**
	 * Next page to request, starting at 1.
	 */
	int pageNo = 1;
	boolean hasMoreData = true;

	/**
	 * billType "0", "1" and "2" map to the drugstore, door and hospital cost queries; any other
	 * value sends no request. Page number and row count go out as strings, e.g. page 3 is sent as
	 * "3" with rows "10".
	 */
	void loadPage(int pageNo, final boolean isLoadMore) {
		switch (billType) {
		case "0":
			XmDrugstoreCostListQAction.Params params1 = new XmDrugstoreCostListQAction.Params();
			params1.dateFrom = dateFrom;
			params1.dateTo = dateTo;
			params1.page = pageNo + "";
			params1.rows = 10 + "";
			LoadingRequest loading1 = new LoadingRequest<>(params1, this, getSynchronizedTag(),
				new DrugstoreCostListListener(this, isLoadMore));
			RequestLauncher.getInstance().doLoadingPost(loading1);
			break;
		case "1":
			XmDoorCostListQAction.Params params2 = new XmDoorCostListQAction.Params();
			params2.dateFrom = dateFrom;
			params2.dateTo = dateTo;
			params2.page = pageNo + "";
			params2.rows = 10 + "";
			LoadingRequest loading2 = new LoadingRequest<>(params2, this, getSynchronizedTag(), new DoorCostListListener(
					this, isLoadMore));
			RequestLauncher.getInstance().doLoadingPost(loading2);
			break;
		case "2":
			XmHospitalCostListQAction.Params params3 = new XmHospitalCostListQAction.Params();
			params3.dateFrom = dateFrom;
			params3.dateTo = dateTo;
			params3.page = pageNo + "";
			params3.rows = 10 + "";
			LoadingRequest loading3 = new LoadingRequest<>(params3, this, getSynchronizedTag(),
				new HospitalCostListListener(this, isLoadMore));
			RequestLauncher.getInstance().doLoadingPost(loading3);
			break;
		}
	}

	private void initView() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
		PullableListView listView = (PullableListView) findViewById(R.id.lv_notification_list);
		// Pull-down is turned off on the list; further pages come through the load-more listener
		// on the refresh layout.
		listView.setPullDown(false);
		refreshLayout.setOnRefreshListener(new HistoryResultLoadMoreListener(this));
		adapter = new ResultAdapter();
		listView.setAdapter(adapter);

	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		dateFrom = intent.getStringExtra("dateFrom");
		dateTo = intent.getStringExtra("dateTo");
		billType = intent.getStringExtra("billType");
	}

	/**
	 * Does nothing when isShowText is false; otherwise passes 0 to loadmoreFinish when more data
	 * is expected and 1 when not.
	 */
	void finishLoadMore(boolean isShowText, boolean hasMoreDate) {
		if (isShowText) {
			refreshLayout.loadmoreFinish(hasMoreDate ? 0 : 1);
		}
	}

	@Override
	public void initTitleBar(TitleBarViews titleBarViews) {
		TextView title = titleBarViews.getRightText();
		Intent intent = getIntent();
		String query = intent.getStringExtra("query");
		title.setText(query);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_history_result, this);
		setTitleBarBackground(R.color.white);
		readIntentExtras();
		initView();
		loadPage(pageNo, false);
	}

	class ResultViewHolder {
		TextView amountView;
		TextView payPointView;
		TextView siteNameView;
	}

	class ResultAdapter extends BaseAdapter {
		private ResultAdapter() {}

		@Override
		public int getCount() {
			// resultList is never null, so this returns its size, which is 0 when it is empty.
			return resultList != null && resultList.size() > 0 ? resultList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return resultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResultViewHolder viewHolder;
			// Inflates the row and caches its three text views only for a new row; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(HistoryResultActivity.this).inflate(R.layout.item_cost_list, null);
				viewHolder = new ResultViewHolder();
				viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_cost_amount);
				viewHolder.payPointView = (TextView) convertView.findViewById(R.id.tv_cost_payDate);
				viewHolder.siteNameView = (TextView) convertView.findViewById(R.id.tv_cost_siteName);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ResultViewHolder) convertView.getTag();
			}
			// The amount is prefixed with the yuan sign, e.g. medAmt 12.5 shows as ¥12.5.
			viewHolder.amountView.setText("¥" + resultList.get(position).medAmt);
			viewHolder.payPointView.setText(resultList.get(position).payDate);
			viewHolder.siteNameView.setText(resultList.get(position).siteName);
			return convertView;
		}
	}
}
