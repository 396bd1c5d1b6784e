/*
 * Inherits everything from GetBindCardListAction.Params except getUrl, which targets
 * card/support-card-list, the same path that GetSupportCardByBizTypeAction uses.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.NetApi;

/**
 * 获取支持卡列表
 */
public class GetSupportedCardListAction extends GetBindCardListAction {

    public static class Params extends GetBindCardListAction.Params {

        @Override
        public String getUrl() {

            return NetApi.BaseUrl.BASE_URL + "card/support-card-list";
        }
    }
}
