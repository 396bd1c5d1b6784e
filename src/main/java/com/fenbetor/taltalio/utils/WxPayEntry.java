package com.fenbetor.taltalio.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页（wxapi.WXPayEntryActivity）的处理：把微信的应答交给PayMan，然后通知页面关闭
 */
public class WxPayEntry implements IWXAPIEventHandler {
	public interface OnRespListener {
		void onResp();
	}

	private final Activity mActivity;
	private final OnRespListener mListener;
	private final IWXAPI mApi;

	public WxPayEntry(Activity activity, OnRespListener listener) {
		this.mActivity = activity;
		this.mListener = listener;
		this.mApi = WXAPIFactory.createWXAPI(activity, PayMan.getWxAppId());
		handlerIntent();
	}

	public void handlerIntent() {
		mApi.handleIntent(mActivity.getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				PayMan.getInstance().payResult(PayMan.result(9000, "支付成功", true));
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				PayMan.getInstance().payResult(PayMan.result(6001, "支付取消", false));
			} else {
				PayMan.getInstance().payResult(PayMan.result(4000, resp.errStr == null ? "支付失败" : resp.errStr, false));
			}
		}
		mListener.onResp();
	}
}
