/*
 * Shows the details of one order. onCreate lays out and injects the views, then reads the order
 * number and business types from the intent and posts a loading request handled by
 * OrderDetailRequestListener. The package-visible methods fillDetail, bindRefundDetail and
 * setContainerState update the screen. fillDetail rebuilds two key/value lists: the main order
 * rows and the industry info rows. bindRefundDetail shows refund entries for bizType "08", three
 * at a time, until "more" is tapped. The event bus registration lets PackItem events reach
 * NativePackLauncher between onCreate and onDestroy.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.view.inject.ViewInjector;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.OrderDetailAdapter;
import com.talnedor.lysmk.activity.adapter.RefundDetailAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.net.action.GetOrderDetailAction.Response;
import com.talnedor.lysmk.net.action.GetOrderDetailAction.Response.CouponBean;
import com.talnedor.lysmk.net.action.GetOrderDetailAction.Response.ProKeyNoBean;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.view.MListView;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.dorsaza.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderDetail extends BaseActivity implements View.OnClickListener
{

	private static final String[] SUPPORTED_BIZ_TYPES = new String[] { "0501", "0601", "0602" };

	/**
	 * Intent extra keys read by loadIntentExtras. Callers put the order number, business type and
	 * business subtype under these names.
	 */
	public static final String ORDER_NO = "ORDER_NO";
	public static final String ORDER_BIZ_TYPE = "ORDER_BIZ_TYPE";
	public static final String ORDER_BIZ_SUB_TYPE = "ORDER_BIZ_SUB_TYPE";

	private String orderNo;
	/**
	 * Taken from the intent, not from the response. setContainerState uses it to decide whether
	 * the refund views stay hidden.
	 */
	private String bizType;
	private String bizSubType;
	private ImageView ivIcon;
	/**
	 * Visible only when more than three refund entries exist. Tapping it shows all of them.
	 */
	@ViewInject(R.id.iv_order_detail_more)
	ImageView ivMore;

	private TextView tvName;
	private TextView tvAmount;
	private ListView lvOrder;
	private View llNormalContainer;
	private View ivReload;
	private OrderDetailAdapter proKeyAdapter;
	private OrderDetailAdapter infoAdapter;

	/**
	 * Backs proKeyAdapter. fillDetail clears and refills it in place rather than reassigning it,
	 * because initView handed this same instance to the adapter.
	 */
	private ArrayList<ProKeyNoBean> detailItems = new ArrayList<ProKeyNoBean>();
	/**
	 * Backs infoAdapter for the industry info list. It is refilled in place for the same reason as
	 * detailItems.
	 */
	private ArrayList<ProKeyNoBean> infoItems = new ArrayList<ProKeyNoBean>();

	@ViewInject(R.id.solid_order_detail)
	View splitOrderDetail;

	@ViewInject(R.id.split_order_detail_bottom)
	View splitOrderDetailBottom;

	@ViewInject(R.id.lv_industry_info)
	private ListView lvIndustryInfo;

	@ViewInject(R.id.industry_info_line)
	private View industryInfoLine;

	@ViewInject(R.id.lv_initiative_refund_detail)
	MListView lvInitiativeRefundDetail;

	@ViewInject(R.id.tv_order_detail_initiative_refund)
	private TextView tvInitiativeRefund;

	RefundDetailAdapter refundAdapter;

	/**
	 * Taken from the keyNo entry whose proKey is "medDrugUrl". It is sent as the "url" extra to
	 * HelpActivity and stays null if the response has no such entry.
	 */
	private String medDrugUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before presenter exists, which is why onEventMainThread checks presenter for
		// null.
		UmsEventBusUtils.register(this);

		setContentLayout(R.layout.activity_order_detail_page, this);
		// Injection must follow setContentLayout so the @ViewInject fields resolve. initView
		// depends on it, because lvIndustryInfo is only set by injection.
		ViewInjector.inject(this);

		presenter = new NativePackLauncher(this, ActivityOrderDetail.class.getName());

		initView();
		// Runs after initView because it also fires the network request, and the adapters must be
		// attached first.
		loadIntentExtras();
	}

	NativePackLauncher presenter;

	/**
	 * Receives PackItem events through the bus registered in onCreate and forwards them to the
	 * presenter if one exists.
	 */
	public void onEventMainThread(PackItem item)
	{
		if (presenter != null)
		{
			presenter.onCheckResult(item);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (null != presenter)
		{
			// The presenter is reset before unregistering, so no further events are handled after
			// teardown.
			presenter.reset();
		}

		UmsEventBusUtils.unregister(this);
	}

	private void initView()
	{
		ivIcon = (ImageView) findViewById(R.id.iv_order);
		tvName = (TextView) findViewById(R.id.tv_order_name);
		tvAmount = (TextView) findViewById(R.id.tv_order_amount);
		lvOrder = (ListView) findViewById(R.id.lv_order);

		llNormalContainer = findViewById(R.id.ll_normal_container);
		ivReload = findViewById(R.id.iv_reload);
		// Tapping reload sends the same request again through onClick.
		ivReload.setOnClickListener(this);

		proKeyAdapter = new OrderDetailAdapter(this, detailItems);
		infoAdapter = new OrderDetailAdapter(this, infoItems);
		lvOrder.setAdapter(proKeyAdapter);
		lvIndustryInfo.setAdapter(infoAdapter);
	}

	private void loadIntentExtras()
	{
		Intent intent = getIntent();
		orderNo = intent.getStringExtra(ORDER_NO);
		bizType = intent.getStringExtra(ORDER_BIZ_TYPE);
		bizSubType = intent.getStringExtra(ORDER_BIZ_SUB_TYPE);

		requestOrderDetail();
	}

	/**
	 * Only orderNo is sent. Reload calls this method again, and it reuses the orderNo read from
	 * the intent.
	 */
	private void requestOrderDetail()
	{
		GetOrderDetailAction.Params params = new GetOrderDetailAction.Params();
		params.orderNo = orderNo;
		LoadingRequest<Response> request = new LoadingRequest<Response>(params, ActivityOrderDetail.this, getRequestTag(), new OrderDetailRequestListener(
				ActivityOrderDetail.this));
		RequestLauncher.getInstance().doLoadingPost(request);
	}

	/**
	 * A null response is ignored and the previous rows are kept. Rows are appended in a fixed
	 * order: original amount, coupons, subtype name, pay way, pay time, order number, merchant,
	 * product description, keyNo entries when bizType is "01", creation time and status. Each row
	 * is skipped when its source string is null or empty.
	 */
	final void fillDetail(Response order)
	{
		if (order != null)
		{
			detailItems.clear();
			infoItems.clear();
			// The icon and the title are updated only when the response carries a bizType.
			if (!CommonUtils2.isNullString(order.bizType))
			{
				ivIcon.setImageResource(CommonUtils2.getBillTypeIcon(order.bizType));
				tvName.setText(order.bizTypeName);
			}
			if (!CommonUtils2.isNullString(order.payAmount))
			{
				tvAmount.setText(CommonUtils2.formatAmount(order.payAmount, 1));
			}
			if (!CommonUtils2.isNullString(order.originalAmount))
			{
				ProKeyNoBean payAmount = new ProKeyNoBean();
				payAmount.proName = "\u8ba2\u5355\u91d1\u989d";
				payAmount.proValue = CommonUtils2.formatAmount(order.originalAmount, 1);
				// The original-amount row gets style 1 only when there are no coupons. When
				// coupons exist, it keeps its default style and the coupon rows with style 3
				// follow it.
				if (order.couponInfo == null || order.couponInfo.size() == 0)
				{
					payAmount.style = 1;
				}
				detailItems.add(payAmount);
			}
			
			if (order.couponInfo != null && order.couponInfo.size() > 0)
			{
				for (CouponBean couponBean : order.couponInfo)
				{
					ProKeyNoBean discount = new ProKeyNoBean();
					discount.proName = couponBean.desc;
					// The coupon amount is prefixed with a minus sign so the row reads as a
					// deduction.
					discount.proValue = "-" + CommonUtils2.formatAmount(couponBean.couponAmount, 1);
					discount.style = 3;
					detailItems.add(discount);
				}
			}

			if (!CommonUtils2.isNullString(order.bizSubTypeName))
			{
				ProKeyNoBean bizSubTypeName = new ProKeyNoBean();
				bizSubTypeName.proName = "\u4ed8\u6b3e\u8bf4\u660e";
				bizSubTypeName.proValue = order.bizSubTypeName;
				detailItems.add(bizSubTypeName);
			}

			if (!CommonUtils2.isNullString(order.payWay))
			{
				ProKeyNoBean payWay = new ProKeyNoBean();
				payWay.proName = "\u4ed8\u6b3e\u65b9\u5f0f";
				payWay.proValue = order.payWay;
				detailItems.add(payWay);
			}
			if (!CommonUtils2.isNullString(order.payTime))
			{
				ProKeyNoBean payTime = new ProKeyNoBean();
				payTime.proName = "\u4ed8\u6b3e\u65f6\u95f4";
				// The pay time is passed through reformatTimestamp before display.
				payTime.proValue = CommonUtils2.reformatTimestamp(order.payTime);
				payTime.style = 1;
				detailItems.add(payTime);
			}

			if (!CommonUtils2.isNullString(order.orderNo))
			{
				ProKeyNoBean zhifeiliu = new ProKeyNoBean();
				zhifeiliu.proName = "\u8ba2\u5355\u7f16\u53f7";
				zhifeiliu.proValue = order.orderNo;
				detailItems.add(zhifeiliu);
			}

			if (!CommonUtils2.isNullString(order.mchntName))
			{
				ProKeyNoBean mchntName = new ProKeyNoBean();
				mchntName.proName = "\u5546\u6237\u540d\u79f0";
				mchntName.proValue = order.mchntName;
				detailItems.add(mchntName);
			}
			if (!CommonUtils2.isNullString(order.proDesc))
			{
				ProKeyNoBean proDesc = new ProKeyNoBean();
				proDesc.proName = "\u5546\u54c1\u8bf4\u660e";
				proDesc.proValue = order.proDesc;
				detailItems.add(proDesc);
			}

			// for bizType "01" the key/value pairs are shown in the main detail list
			if ("01".equals(order.bizType) && order.keyNo != null)
			{
				// These entries go between the product description and the creation time.
				detailItems.addAll(order.keyNo);
			}

			if (!CommonUtils2.isNullString(order.createTime))
			{
				ProKeyNoBean createTime = new ProKeyNoBean();
				createTime.proName = "\u4ea4\u6613\u65f6\u95f4";
				createTime.proValue = CommonUtils2.reformatTimestamp(order.createTime);
				detailItems.add(createTime);
			}
			if (!CommonUtils2.isNullString(order.statusName))
			{
				ProKeyNoBean duiorder = new ProKeyNoBean();
				duiorder.proName = "\u8ba2\u5355\u72b6\u6001";
				duiorder.proValue = order.statusName;
				detailItems.add(duiorder);
			}

			// "medDrugUrl" is kept for the help page; other entries go to the industry info list
			List<ProKeyNoBean> modules = order.keyNo;
			// Example: keyNo = [medDrugUrl, A, B]. For bizType "02", medDrugUrl is set and
			// infoItems becomes [A, B]. For bizType "01", all three entries are already in
			// detailItems, so only medDrugUrl is read and infoItems stays empty.
			if (null != modules && modules.size() > 0)
			{
				for (ProKeyNoBean bean : modules)
				{
					if ("medDrugUrl".equals(bean.proKey))
					{
						medDrugUrl = bean.proValue;
					}
					else
					{
						if (!"01".equals(order.bizType))
						{
							infoItems.add(bean);
						}
					}
				}
			}

			if (infoItems.isEmpty())
			{
				// The separator above the industry info list is hidden when that list has no rows.
				industryInfoLine.setVisibility(View.GONE);
			}

			// Both adapters are notified only after both lists are complete.
			infoAdapter.notifyDataSetChanged();
			proKeyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * data must be non-null because bizType is read immediately. The refund section appears only
	 * for a response whose bizType is "08" and whose repayDetail is non-empty. A new adapter and
	 * click listener are built on each call.
	 */
	final void bindRefundDetail(GetOrderDetailAction.Response data)
	{
		if ("08".equals(data.bizType) && data.repayDetail != null && data.repayDetail.size() > 0)
		{
			refundAdapter = new RefundDetailAdapter(this);
			lvInitiativeRefundDetail.setAdapter(refundAdapter);
			lvInitiativeRefundDetail.setOnItemClickListener(new OrderDetailItemClickListener(this));

			tvInitiativeRefund.setVisibility(View.VISIBLE);
			lvInitiativeRefundDetail.setVisibility(View.VISIBLE);
			splitOrderDetail.setVisibility(View.VISIBLE);
			splitOrderDetailBottom.setVisibility(View.VISIBLE);

			// only the first three entries are shown until "more" is tapped
			List<Response> orders = new ArrayList<Response>();
			// Example: with 5 entries, the first three are shown and all five are saved for the
			// "more" button. With exactly 3 entries, all are shown and the button is hidden.
			if (data.repayDetail.size() > 3)
			{
				// repayDetails is replaced only in this branch, the one case in which the button
				// can be tapped.
				repayDetails.clear();
				repayDetails.addAll(data.repayDetail);
				orders.addAll(data.repayDetail.subList(0, 3));
				ivMore.setVisibility(View.VISIBLE);
				ivMore.setOnClickListener(this);
			}
			else
			{
				orders.addAll(data.repayDetail);
				ivMore.setVisibility(View.GONE);
			}

			refundAdapter.setOrders(orders);
		}
		else
		{
			tvInitiativeRefund.setVisibility(View.GONE);
			lvInitiativeRefundDetail.setVisibility(View.GONE);
			ivMore.setVisibility(View.GONE);
			splitOrderDetail.setVisibility(View.GONE);
			splitOrderDetailBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Full refund list, restored by the "more" button in onClick.
	 */
	private List<Response> repayDetails = new ArrayList<Response>();

	/**
	 * State 0 shows the content and state 1 shows the reload button. Any other value hides both.
	 * Refund views are forced hidden on state 1 or when the intent's bizType is not "08".
	 * Otherwise they keep whatever bindRefundDetail set.
	 */
	final void setContainerState(int state)
	{
		llNormalContainer.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		ivReload.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		if (state == 1 || !"08".equals(bizType))
		{
			tvInitiativeRefund.setVisibility(View.GONE);
			lvInitiativeRefundDetail.setVisibility(View.GONE);
			ivMore.setVisibility(View.GONE);
			splitOrderDetail.setVisibility(View.GONE);
			splitOrderDetailBottom.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_reload:
			requestOrderDetail();
			break;
		case R.id.iv_order_detail_more:
			// Swaps in the full saved list and hides the button so it cannot be tapped again.
			refundAdapter.setOrders(repayDetails);
			ivMore.setVisibility(View.GONE);
			break;
		case R.id.root_header:
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("helpCode", 124);
			// medDrugUrl may still be null here if no response has supplied it.
			intent.putExtra("url", medDrugUrl);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void initTitleBar(TitleBarViews views)
	{
		super.initTitleBar(views);
		// The title bar's right text shows the billing-details string.
		views.getRightText().setText(getString(R.string.the_billing_details));
	}
}
