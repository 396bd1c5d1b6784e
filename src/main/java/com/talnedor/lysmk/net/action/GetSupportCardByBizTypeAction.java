/*
 * Inherits everything from GetBankCardListAction.Params except getUrl, which here points to
 * card/support-card-list under NetApi.BaseUrl.BASE_URL.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.NetApi;

/**
 * 充值提现 银行卡列表
 */
public class GetSupportCardByBizTypeAction extends GetBankCardListAction {
    public static class Params extends GetBankCardListAction.Params {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/support-card-list";
        }
    }
}
