/*
 * Requests a QR code: Params sends scene and business identifiers, a JSON payload, a callback URL,
 * a token and a remark to the generate endpoint, and Response returns the code, its signature and
 * a validity duration.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  生成亿通行二维码
 */

public class CitizenCardCreateAction {
    public static class Params extends RequestParams {
        public String bizType;//场景标识
        /**
         * Holds JSON as a plain String, so the caller serializes the payload before setting it.
         */
        public String data;//请求json
        public String sceneType;//业务类型
        public String callBackUrl;//回调URL
        public String token;//appToken
        public String remark;//备注

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "qrcode/generate";
        }
    }

    public static class Response extends BaseResponse {
        public String qrcode;//二维码
        public String sign;//签名信息
        /**
         * A primitive int, so it reads 0 if the response leaves it unset.
         */
        public int validDuration;//有效时长
    }

}
