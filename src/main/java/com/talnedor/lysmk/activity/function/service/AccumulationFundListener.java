/*
 * Handles a successful housing-fund lookup by copying the first detail record of the response into
 * the owning gold-details activity's text views. If that record has no certificate id, it shows a
 * toast instead. The activity's view fields are written directly, so they must already be bound
 * when the response arrives.
 */
package com.talnedor.lysmk.activity.function.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumulationFundPersonAction;

/**
 * 公积金信息查询回调
 * <p>
 */
class AccumulationFundListener extends RequestListener<XmAccumulationFundPersonAction.Response> {

    /** 拥有者 */
    final MyGoldDetailsActivity activity;

    /**
     * 初始化此回调
     *
     * @param activity 此回调拥有者
     */
    AccumulationFundListener(MyGoldDetailsActivity activity) {
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: 公积金信息请求成功回调</p>
     * @param response 请求返回数据信息
     * @see XmAccumulationFundPersonAction.Response
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(XmAccumulationFundPersonAction.Response response) {
        // Only the first entry of detail is read, and get(0) needs the list to hold at least one
        // entry; an empty or null certifId there means no record, and no view is touched.
        if(TextUtils.isEmpty(response.detail.get(0).certifId)){
            activity.showToast("没有您的公积金信息！");
            return;
        }
        // The balance gets a yuan sign in front, so a balance of 1200.50 shows as ¥1200.50; every
        // other field is shown as received.
        activity.goldBalanceView.setText("¥"+response.detail.get(0).balance);
        activity.goldAccountView.setText(response.detail.get(0).accountFuzzy);
        activity.goldCertifNameView.setText(response.detail.get(0).certifName);
        activity.goldCertifIdView.setText(response.detail.get(0).certifId);
        activity.goldBankNameView.setText(response.detail.get(0).bankName);
        activity.goldSiteNameView.setText(response.detail.get(0).siteName);
        activity.goldComNameView.setText(response.detail.get(0).comName);
        activity.goldApplyDateView.setText(response.detail.get(0).applyDate);
        activity.goldBasePerView.setText(response.detail.get(0).basePer);
        activity.goldDateToView.setText(response.detail.get(0).dateTo);
        activity.goldStatusView.setText(response.detail.get(0).status);
    }
}
