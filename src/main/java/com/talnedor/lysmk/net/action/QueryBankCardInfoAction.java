/*
 * Looks up bank details for a card at card/bank-info, with bizType naming the service the lookup
 * is for. The reply gives a success flag and says whether the card is supported. It also gives the
 * bank code, bank name and card type, all as strings.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class QueryBankCardInfoAction {
    public static class Params extends RequestParams {
        public String cardNo;
        public String cardId;
        public String bizType;//服服务类型（TRDZ：交易）

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/bank-info";
        }
    }

    public static class Response extends BaseResponse {

        public boolean success;
        /**
         * supported : Y
         * bankCode : 02010000
         * bankName : 工商银行
         * bankCardType : 5
         */

        public String supported;
        public String bankCode;
        public String bankName;
        public String bankCardType;
    }
}
