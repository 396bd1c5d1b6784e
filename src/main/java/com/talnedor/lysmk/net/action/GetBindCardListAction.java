/*
 * Lists the user's bound cards: Params sends a card type to the card list endpoint, and Response
 * returns a card count and one BindCardInfo per card.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.io.Serializable;
import java.util.List;

/**
 * @desp :  获取绑卡列表接口
 */
public class GetBindCardListAction {
    public static class Params extends RequestParams {
		public String cardType;//	S		卡类型 2：公交卡

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/card-list";
        }
    }

    public static class Response extends BaseResponse {

        /**
         * The count arrives as a String beside the list, so it is not checked against the list
         * size here.
         */
        public String cardNum;
        public List<BindCardInfo> cardDetails;

        /**
         * Serializable with a fixed serialVersionUID, and reused by GetCardRelatedAction's
         * Response for its own list.
         */
        public static class BindCardInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            public String cardId;
            public String bankCode;
            public String cardNo;
            public String bankName;
            public String bindTime;
            public String bankCardType;
            public String cardType;
        }

    }
}
