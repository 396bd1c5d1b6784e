/*
 * Shows the refund entries of one order. start() stores the order number under the "orderNum"
 * extra, and onCreate reads it back. onCreate then attaches a RefundDetailAdapter and an
 * item-click listener to the injected list, and posts a credit-order-list request handled by
 * CreditOrderListListener.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.RefundDetailAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetCreditOrderListAction;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.dorsaza.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderInitiativeRefund extends BaseActivity
{

	@ViewInject(R.id.iv_order_initiative_refund_icon)
	ImageView ivIcon;

	@ViewInject(R.id.tv_order_initiative_refund_title)
	TextView tvTitle;

	@ViewInject(R.id.lv_order_initiative_refund_detail)
	ListView lvDetail;

	List<GetOrderDetailAction.Response> refundDetails;

	RefundDetailAdapter refundAdapter;

	private String orderNo;

	/**
	 * Only orderNo is sent. The request is tagged with this activity's request tag and posted as a
	 * loading request.
	 */
	private void requestRefundDetail()
	{
		GetCreditOrderListAction.Params params = new GetCreditOrderListAction.Params();
		params.orderNo = orderNo;
		LoadingRequest<GetCreditOrderListAction.Response> request = new LoadingRequest<GetCreditOrderListAction.Response>(params, this, getRequestTag(),
				new CreditOrderListListener(this));
		RequestLauncher.getInstance().doLoadingPost(request);
	}

	/**
	 * Entry point for opening this screen. A context that is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK, which this method does not add.
	 */
	public static void start(Context context, String orderNum)
	{
		Intent intent = new Intent(context, ActivityOrderInitiativeRefund.class);
		intent.putExtra("orderNum", orderNum);
		context.startActivity(intent);
	}

	@Override
	public void initTitleBar(TitleBarViews views)
	{
		super.initTitleBar(views);
		views.getRightText().setText(R.string.order_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_order_initiative_refund, this);
		// Injection must follow setContentLayout so lvDetail is set before the adapter is attached
		// to it.
		ViewInjector.inject(this);

		orderNo = getIntent().getStringExtra("orderNum");
		refundDetails = new ArrayList<GetOrderDetailAction.Response>();
		refundAdapter = new RefundDetailAdapter(this);
		lvDetail.setAdapter(refundAdapter);
		lvDetail.setOnItemClickListener(new OrderRefundItemClickListener(this));

		// Posted last, after the list and its click handling are wired up.
		requestRefundDetail();
	}
}
