/*
 * Checks whether a credit service can be opened: Params sends a credit type to the qualification
 * endpoint, and Response returns an openable flag.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  信用卡开通接口
 */
public class CreditCheckQulificationAction {
            public static class Params extends RequestParams {
                public String creditType;
                //approveLevel/ overdueTopay

                @Override
                public Class<? extends BaseResponse> getConvertClass() {
                    return Response.class;
                }

                @Override
                public String getUrl() {
                    return NetApi.BaseUrl.BASE_URL + "credit/check-qualification";
                }
            }

    /**
     * openable is a primitive int, so if the response omits it the value is 0, which the field's
     * own note lists as not openable.
     */
    public static class Response extends BaseResponse {
//        openable	N	是否可开通 0 - 不可开通 1 - 可开通
        public int openable;
    }
}
