/*
 * Checks a scanned QR code at qrcode/check and reads back what the code refers to. The reply holds
 * a title, business type, data string, phone, name and certifId values, and display text such as
 * logo, information and remark. The constructor requires the code string; sceneType and token stay
 * null unless set after construction.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class ScanFunctionAction {
    public static class Params extends RequestParams {
        public String qrcode;
        public String sceneType;
        public String token;

        public Params(String qrcode) {
            this.qrcode = qrcode;
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "qrcode/check";
        }

    }

    public static class Response extends BaseResponse {
        public String title;
        public String bizType;
        public String data;
        public String phoneNo;
        public String userRealName;
        public String certifId;

        public String logo;
        public String information;
        public String remark;

    }

}
