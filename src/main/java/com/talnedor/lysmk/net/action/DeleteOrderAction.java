/*
 * Deletes an order: Params holds the order id and a state, settable through either constructor,
 * and Response carries no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 账单删除
 */
public class DeleteOrderAction {
    public static class Params extends RequestParams {
        public String orderId;
        public String state;

        /**
         * Leaves orderId and state null so they can be assigned afterwards.
         */
        public Params()
        {}

        public Params(String orderId, String state)
        {
            this.orderId = orderId;
            this.state = state;
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            // Returns only the base URL, with no endpoint path appended.
            return "" + NetApi.BaseUrl.BASE_URL;
        }

    }

    public static class Response extends BaseResponse {
    }
}
