/*
 * Certificate-card cancellation call: Params carries a cert id and pay password to the cert-unbind
 * endpoint. Response adds no fields, so the outcome is read from what BaseResponse itself holds.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 注销证件卡
 */
public class XmUnbindCertCardAction {
    public static class Params extends RequestParams {

        public String certId;
        public String payPwd;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL+"card/cert-unbind";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {


    }
}
