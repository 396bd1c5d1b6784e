package com.fenbetor.taltalio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbetor.taltalio.bean.OrderChannel;
import com.fenbetor.taltalio.bean.OrderChargeDetail;
import com.fenbetor.taltalio.bean.RespBean;
import com.fenbetor.taltalio.widget.BaseDialog;
import com.fenbetor.taltalio.widget.OneBtnDialog;
import com.fenbetor.taltalio.widget.OrderListView;
import com.fenbetor.taltalio.widget.PayAdapter;
import com.fenbetor.taltalio.widget.PayChannelListview;
import com.fenbetor.taltalio.widget.WaitDialog;
import com.icbc.paysdk.model.PayResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收银台：refreshData放入支付数据（订单明细、可用渠道及其支付参数），callPay弹出收银台，
 * 用户选渠道后调起该渠道的支付，结果以RespBean交给监听：9000成功、8000处理中、6001取消、4000失败
 */
public class PayMan {
	public interface PayResuleListener {
		void payResp(RespBean respBean);
	}

	/** callPay传入的监听，收到渠道结果的页面（如银联结果）直接回调它 */
	public static PayResuleListener mPayResuleListener2;

	private static PayMan mPayMan;
	private static String mChargeNo;
	private static String mWxAppId;
	private static final List<OrderChargeDetail> mDetails = new ArrayList<>();
	private static final List<OrderChannel> mChannels = new ArrayList<>();

	private PayResuleListener mPayResuleListener;
	private WeakReference<Activity> mActivity;
	private boolean mShowResult;
	private WaitDialog mWaitDialog;

	public static PayMan getInstance() {
		if (mPayMan == null) {
			mPayMan = new PayMan();
		}
		return mPayMan;
	}

	/**
	 * 放入一笔支付数据（JSON：chargeNo、baseUrl、chargeDetail[goodsName,price]、
	 * channelList[channelId,channelName,channelNote,channelImg,payParams]），解析失败时清空
	 */
	public static void refreshData(String data) {
		mChargeNo = null;
		mDetails.clear();
		mChannels.clear();
		JSONObject json;
		try {
			json = JSON.parseObject(data);
		} catch (Exception e) {
			json = null;
		}
		if (json == null) {
			return;
		}
		mChargeNo = json.getString("chargeNo");
		if (json.getString("baseUrl") != null) {
			Url.BASE_URL = json.getString("baseUrl");
		}
		if (json.getJSONArray("chargeDetail") != null) {
			mDetails.addAll(json.getJSONArray("chargeDetail").toJavaList(OrderChargeDetail.class));
		}
		if (json.getJSONArray("channelList") != null) {
			mChannels.addAll(json.getJSONArray("channelList").toJavaList(OrderChannel.class));
		}
	}

	static String getWxAppId() {
		return mWxAppId;
	}

	public void setL1(PayResuleListener listener) {
		this.mPayResuleListener = listener;
	}

	public void callPay(Activity activity, boolean showResult) {
		callPay(activity, showResult, mPayResuleListener);
	}

	/**
	 * 弹出收银台。showResult为true时，未成功的结果先在对话框中提示，确认后再回调
	 */
	public void callPay(final Activity activity, boolean showResult, PayResuleListener listener) {
		mPayResuleListener2 = listener;
		mActivity = new WeakReference<>(activity);
		mShowResult = showResult;
		if (TextUtils.isEmpty(mChargeNo) || mChannels.isEmpty()) {
			payResult(result(4000, "支付信息有误", false));
			return;
		}
		final BaseDialog dialog = new BaseDialog(activity, 0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#ffffff"));
		int padding = DensityUtil.dip2px(activity, 12.0f);

		TextView title = new TextView(activity);
		title.setText("收银台");
		title.setTextSize(17.0f);
		title.setTextColor(Color.parseColor("#1a1a1a"));
		title.setGravity(Gravity.CENTER);
		title.setPadding(padding, padding, padding, padding);
		root.addView(title);

		OrderListView orderList = new OrderListView(activity);
		orderList.setPadding(padding, 0, padding, padding);
		orderList.setOrderChargeDetail(mDetails);
		root.addView(orderList);

		for (OrderChannel channel : mChannels) {
			channel.setCheck(false);
		}
		mChannels.get(0).setCheck(true);
		final PayAdapter adapter = new PayAdapter(activity, mChannels);
		PayChannelListview channelList = new PayChannelListview(activity);
		channelList.setAdapter(adapter);
		channelList.resetData();
		root.addView(channelList);

		TextView pay = new TextView(activity);
		pay.setText("确认支付");
		pay.setTextSize(16.0f);
		pay.setTextColor(Color.parseColor("#ffffff"));
		pay.setGravity(Gravity.CENTER);
		pay.setBackgroundColor(Color.parseColor("#2fa1f2"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(activity, 44.0f));
		lp.setMargins(padding, padding, padding, padding);
		root.addView(pay, lp);

		dialog.setContentView(root);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(android.content.DialogInterface d) {
				payResult(result(6001, "用户取消", false));
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderChannel channel = adapter.getChcekItem();
				if (channel == null) {
					channel = mChannels.get(0);
				}
				dialog.dismiss();
				payByChannel(activity, channel);
			}
		});
		dialog.show();
	}

	/**
	 * 有微信支付参数（prepayid）的渠道调起微信；其余渠道的支付SDK不在本应用内，按用户取消处理
	 */
	private void payByChannel(Activity activity, OrderChannel channel) {
		Map<String, String> params = channel.getPayParams();
		if (params == null || TextUtils.isEmpty(params.get("prepayid"))) {
			payResult(result(6001, "支付取消", false));
			return;
		}
		mWxAppId = params.get("appid");
		IWXAPI api = WXAPIFactory.createWXAPI(activity, mWxAppId);
		if (!api.isWXAppInstalled()) {
			payResult(result(4000, "未安装微信", false));
			return;
		}
		api.registerApp(mWxAppId);
		PayReq req = new PayReq();
		req.appId = mWxAppId;
		req.partnerId = params.get("partnerid");
		req.prepayId = params.get("prepayid");
		req.nonceStr = params.get("noncestr");
		req.timeStamp = params.get("timestamp");
		req.packageValue = params.get("package");
		req.sign = params.get("sign");
		if (!api.sendReq(req)) {
			payResult(result(4000, "调起微信支付失败", false));
			return;
		}
		mWaitDialog = new WaitDialog(activity);
		mWaitDialog.showProgressDialog();
	}

	/**
	 * 工行支付结果：tranCode为1时支付成功
	 */
	public static void setIcbcPayResult(PayResp resp) {
		if (resp != null && "1".equals(resp.getTranCode())) {
			getInstance().payResult(result(9000, "支付成功", true));
		} else {
			getInstance().payResult(result(4000, resp == null || TextUtils.isEmpty(resp.getTranMsg())
					? "支付失败" : resp.getTranMsg(), false));
		}
	}

	/**
	 * 把一次支付结果交给监听（setL1的与callPay的，同一个只回调一次）
	 */
	public void payResult(final RespBean respBean) {
		if (mWaitDialog != null) {
			mWaitDialog.hideProgressDialog();
			mWaitDialog = null;
		}
		final Activity activity = mActivity == null ? null : mActivity.get();
		if (mShowResult && !respBean.isSuccess() && activity != null && !activity.isFinishing()) {
			OneBtnDialog dialog = new OneBtnDialog(activity);
			dialog.setMsg(respBean.getMessage());
			dialog.setOnDialogClickListener(new OneBtnDialog.OnDialogClickListener() {
				@Override
				public void onEnterClick() {
					dispatch(respBean);
				}
			});
			dialog.show();
			return;
		}
		dispatch(respBean);
	}

	private void dispatch(RespBean respBean) {
		PayResuleListener l1 = mPayResuleListener;
		PayResuleListener l2 = mPayResuleListener2;
		if (l1 != null) {
			l1.payResp(respBean);
		}
		if (l2 != null && l2 != l1) {
			l2.payResp(respBean);
		}
	}

	static RespBean result(int code, String message, boolean success) {
		RespBean bean = new RespBean();
		bean.setErrCode(code);
		bean.setMessage(message);
		bean.setMethod("收银台");
		bean.setSuccess(success);
		return bean;
	}
}
