package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetXmTokenAction;
import com.taltalio.medicare.task.PayUtil;

/**
 * 【厦门医保】token获取结果回调
 * <p>
 */
class TokenRequestListener extends RequestListener<GetXmTokenAction.Response> {

    /** 交易类型 */
    final String payType;

    /** 此回调拥有者 */
    final MedicatePayActivity activity;

    /**
     * 初始化此回调
     *
     * @param activity 拥有者
     * @param payType 交易类型
     */
    TokenRequestListener(MedicatePayActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: </p>
     * @param response 请求返回数据信息
     * @see GetXmTokenAction.Response
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    public void onSuccess(GetXmTokenAction.Response response) {

        // This is an exact, case-sensitive match and payType must not be null. Any other value
        // opens the record flow with the same token.
        if (payType.equals("online_account")){
            // Only the online account flow gets a result callback; the record flow below passes
            // none.
            PayUtil.getInstance().callPay(activity, response.token, new PayResultCallback(this));
        }else {
            PayUtil.getInstance().callPayRecord(activity, response.token);
        }
    }
}
