/*
 * Looks up a bank card's details, posting bizType, bankCard and subBizType to the bare base URL
 * with no path. The reply gives the bank name and code, the card type, a canVerifyFlag, a memo and
 * a boundSource value.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 防伪查询接口
 */
public class SendGetCardInfoAction {
    public static class Params extends RequestParams {
        public String bizType;
        public String bankCard;
        public String subBizType;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return "" + NetApi.BaseUrl.BASE_URL;
        }
    }

    public static class Response extends BaseResponse {
        public String bankName;
        public String bankCode;
        public String cardType;
        public String canVerifyFlag;
        public String memo;
        public String boundSource;
    }
}
