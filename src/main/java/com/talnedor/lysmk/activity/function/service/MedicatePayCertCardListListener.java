package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetCertCardListAction;

/**
 * 获取认证卡列表
 * <p>
 */
class MedicatePayCertCardListListener extends RequestListener<GetCertCardListAction.Response> {

    /** 此回调拥有者*/
    final MedicatePayActivity activity;

    /**
     * 初始化此回调
     *
     * @param activity 拥有者
     */
    MedicatePayCertCardListListener(MedicatePayActivity activity) {
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: 获取认证卡信息成功，保存数据</p>
     * @param response 请求返回数据信息
     * @see GetCertCardListAction.Response
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    public void onSuccess(GetCertCardListAction.Response response)
    {
        // The flag means a response arrived, not that cards exist. It is set even when detail is
        // null or empty.
        activity.certCardLoaded = true;
        // The list is replaced outright, with no merge.
        activity.certCards = response.detail;
    }
}
